/*
 * Shows a list of Exitmodel entries, each row with the entry's title and, when it has one, a
 * thumbnail loaded through Glide from a fixed web path. Tapping a row passes the entry's package
 * name to rateApp. rateApp opens that package's store page through a market URI and falls back to
 * a Play Store web URL when no app handles the market scheme. The adapter keeps the list reference
 * it was given, so row count and content follow the caller's list.
 */
package com.example.asp_win_6.phonetracker.ads.Exit;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.asp_win_6.phonetracker.R;

import java.util.ArrayList;

public class ExitAdapter extends RecyclerView.Adapter<ExitAdapter.ExitViewHolder> {

    /**
     * Backing list that getItemCount and onBindViewHolder read by position, so it must not be
     * null.
     */
    private ArrayList<Exitmodel> exitmodelArrayList;
    private Context context;

    public ExitAdapter(Context context, ArrayList<Exitmodel> exitmodelArrayList){

        this.context=context;
        this.exitmodelArrayList=exitmodelArrayList;
    }

    @NonNull
    @Override
    public ExitViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.exitlistitem, null);
        return new ExitViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ExitViewHolder exitViewHolder, int i) {

        final Exitmodel exitmodel=exitmodelArrayList.get(i);

        String title=exitmodel.getTitle();
        exitViewHolder.appname.setText(title);
        // Selecting the title TextView lets its text scroll when the item layout sets marquee
        // ellipsizing.
        exitViewHolder.appname.setSelected(true);

        Animation animation=AnimationUtils.loadAnimation(context,R.anim.blink);

        // Entries without a thumbnail load no image and get no blink animation; a recycled row
        // drops the image and animation of the entry it showed before.
        if (exitmodel.getThumbnail() != null){
            // The thumbnail value is appended as the last path segment, so a thumbnail of
            // "icon.png" loads .../thumbnail/icon.png.
            Glide.with(context).load("http://apps.example/App/Trending_Apps/thumbnail/" + exitmodel.getThumbnail())
                    .into(exitViewHolder.appicon);

            exitViewHolder.appicon.setAnimation(animation);
        } else {
            Glide.clear(exitViewHolder.appicon);
            exitViewHolder.appicon.clearAnimation();
        }

        // The listener captures the exitmodel of this bind, so each rebind replaces it with the
        // row's current entry.
        exitViewHolder.mainlayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                rateApp(exitmodel.getPackage_name());

            }
        });
    }

    public void rateApp(String packge_name) {
        Uri uri = Uri.parse("market://details?id="+packge_name);


        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        // NO_HISTORY keeps the store screen off the back stack once the user leaves it, and
        // MULTIPLE_TASK with NEW_DOCUMENT open it as a separate task.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {

            context.startActivity(goToMarket);

        } catch (ActivityNotFoundException e) {

            // Reached when nothing resolves the market scheme; the same id goes into a Play Store
            // web URL instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="+packge_name)));

        }
    }

    @Override
    public int getItemCount() {
        return exitmodelArrayList.size();
    }

    class ExitViewHolder extends RecyclerView.ViewHolder{

        RelativeLayout mainlayout;
        ImageView appicon;
        TextView appname;

        ExitViewHolder(@NonNull View itemView) {
            super(itemView);

            appname=itemView.findViewById(R.id.appname);
            appicon=itemView.findViewById(R.id.appicon);
            mainlayout=itemView.findViewById(R.id.mainlayout);

        }
    }

}
