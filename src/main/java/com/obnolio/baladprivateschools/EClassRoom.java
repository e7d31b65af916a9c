/*
 * Shows one class room from the extras of the starting intent. val1 becomes the title, and val2,
 * val3 and D3T fill the text, one per line.
 */
package com.obnolio.baladprivateschools;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

//Shows the class room that was chosen in EClassLink
public class EClassRoom extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eclass_room);
        Intent receivedIntent = getIntent();
        setTitle(receivedIntent.getStringExtra("val1"));
        TextView classText = findViewById(R.id.classText);
        // A missing extra is joined into the text as the word "null".
        classText.setText(receivedIntent.getStringExtra("val2") + "\n" + receivedIntent.getStringExtra("val3")
                + "\n" + receivedIntent.getStringExtra("D3T"));
    }
}
