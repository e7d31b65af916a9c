/*
 * Binds a list of Product to cards. Each image is loaded with Glide, and the card's texts and tap
 * target depend on which Product fields are empty. Rows with an empty productId open EClassRoom,
 * but only when mediaUrl is also empty. Rows with a productId open EditDataActivityProgbr in mode
 * "4" or "3", which that activity uses to choose how it builds the page address.
 */
package com.obnolio.baladprivateschools;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

public class RecyclerViewAdapterEClassLink extends RecyclerView.Adapter<RecyclerViewAdapterEClassLink.Viewholder> {

    private Context context;
    List<Product> proList;
    public RecyclerViewAdapterEClassLink(List<Product> proList, Context context) {
        this.proList = proList;
        this.context = context;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_view_class,parent,false);
        return new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Viewholder viewholder, final int position) {

        // Both disk and memory caching are turned off, so each bind fetches the image again.
        Glide.with(context)
                .load(proList.get(position).getImageUrl())
                .diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(viewholder.imageView);

        // Label choice: with a mediaUrl, the side text is the mediaUrl and the title is the name
        // with the subtitle on a second line. Otherwise an empty productId shows the teacher, and
        // a non-empty one shows alternateLabel.
        if(!proList.get(position).getMediaUrl().equals("")){
            viewholder.voteText.setText(proList.get(position).getMediaUrl());
            viewholder.textView.setText(proList.get(position).getName()+"\n"+proList.get(position).getSubtitle());
        }else{
            if(proList.get(position).getProductId().equals("")){
                viewholder.voteText.setText(proList.get(position).getTeacher());
                viewholder.textView.setText(proList.get(position).getName());
            }else{
                viewholder.voteText.setText(proList.get(position).getAlternateLabel());
                viewholder.textView.setText(proList.get(position).getName());
            }

        }

        // A new listener is set on each bind and captures the position at bind time.
        viewholder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A row with an empty productId but a non-empty mediaUrl does nothing on tap.
                if(proList.get(position).getProductId().equals("")){
                    if(proList.get(position).getMediaUrl().equals("")){

                        Intent i = new Intent(context,EClassRoom.class);
                        i.putExtra("val1",proList.get(position).getName());
                        i.putExtra("val2",proList.get(position).getSubtitle());
                        i.putExtra("val3",proList.get(position).getTeacher());
                        i.putExtra("D3T",proList.get(position).getDate());
                        context.startActivity(i);
                    }
                }else{
                    // The "images" and "bgrd" branches send identical extras in mode "4". The
                    // teacher goes in as val1, which EditDataActivityProgbr uses both as the page
                    // title and as a query value.
                    if(proList.get(position).getImageUrl().indexOf("images") != -1 && !proList.get(position).getMediaUrl().equals("")){
                        Intent i = new Intent(context,EditDataActivityProgbr.class);
                        i.putExtra("d3tM","4");
                        i.putExtra("url","http://www.school-portal.example/stat/?c4st3r=");
                        i.putExtra("val1",proList.get(position).getTeacher());
                        i.putExtra("pr0id",proList.get(position).getProductId());
                        i.putExtra("c0izd",proList.get(position).getDate());
                        i.putExtra("t3R4",proList.get(position).getMediaUrl());
                        context.startActivity(i);
                    }else if (proList.get(position).getImageUrl().indexOf("bgrd") != -1 && !proList.get(position).getMediaUrl().equals("")){
                        Intent i = new Intent(context,EditDataActivityProgbr.class);
                        i.putExtra("d3tM","4");
                        i.putExtra("url","http://www.school-portal.example/stat/?c4st3r=");
                        i.putExtra("val1",proList.get(position).getTeacher());
                        i.putExtra("pr0id",proList.get(position).getProductId());
                        i.putExtra("c0izd",proList.get(position).getDate());
                        i.putExtra("t3R4",proList.get(position).getMediaUrl());
                        context.startActivity(i);
                    }else {
                        // Mode "3" is used only when mediaUrl is empty. For example, productId
                        // "7", mediaUrl "x" and an imageUrl containing neither marker reach the
                        // toast instead.
                        if(proList.get(position).getMediaUrl().equals("")){
                            Intent i = new Intent(context,EditDataActivityProgbr.class);
                            i.putExtra("d3tM","3");
                            i.putExtra("url","http://www.school-portal.example/chann8/index3d.php?Fr2=");
                            i.putExtra("tea0",proList.get(position).getTeacher());
                            i.putExtra("val1",proList.get(position).getName());
                            i.putExtra("val2",proList.get(position).getSubtitle());
                            i.putExtra("pr0id",proList.get(position).getProductId());
                            context.startActivity(i);
                        }else {
                            toastMessage("Invalid operation.");
                        }

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return proList.size();
    }

    /**
     * Caches the four row views once per inflated row_view_class, so binds only set their content.
     */
    public class Viewholder extends  RecyclerView.ViewHolder {
        private TextView voteText;
        ImageView imageView;
        CardView cardView;
        private TextView textView;

        public Viewholder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageViewX);
            textView = itemView.findViewById(R.id.textViewTitleX);
            voteText = itemView.findViewById(R.id.voteText);
            cardView = itemView.findViewById(R.id.cardView3);
        }
    }

    //This method used to do display messages through out the app
    private void toastMessage(String message) {
        // Uses the adapter's context, since the adapter is not itself a Context.
        Toast.makeText(context,message,Toast.LENGTH_LONG).show();
    }
}
