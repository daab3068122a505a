/*
 * Shows each promoted app as an image and a name, with the image loaded through the shared image
 * loader from ControllerApp. A tap anywhere on the row sends the package name to
 * Utils.redirectToPlaystore. That method opens the store app on the package's page, or the store's
 * web page when no store app can take it.
 */
package com.dradetro.katmovieshdfreemoviesonline.Presenters.Adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.dradetro.katmovieshdfreemoviesonline.Models.PromotionsInfo;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.AppUtils.Utils;
import com.dradetro.katmovieshdfreemoviesonline.Presenters.httputils.ControllerApp;
import com.dradetro.katmovieshdfreemoviesonline.R;

import java.util.List;

/**
 * Promoted apps in the dialog that MainActivity builds; a tap opens the app's store page.
 */
public class PromotionsAdapter extends RecyclerView.Adapter<PromotionsAdapter.ViewHolder> {
    private final Activity activity;
    private final List<PromotionsInfo> promotionsInfoList;

    public PromotionsAdapter(Activity activity, List<PromotionsInfo> promotionsInfoList, AlertDialog.Builder builder) {
        this.activity = activity;
        this.promotionsInfoList = promotionsInfoList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_promotion, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The final copy lets the click listener use this row's app. Each bind replaces the
        // listener, so a recycled row never opens the previous app.
        final PromotionsInfo promotionsInfo = promotionsInfoList.get(position);
        holder.appName.setText(promotionsInfo.getAppName());
        holder.appImage.setImageUrl(promotionsInfo.getImage(), ControllerApp.getInstance().getImageLoader());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.redirectToPlaystore(activity, promotionsInfo.getPackageName());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read from the list at each call, so the list passed in must not change without a notify
        // call.
        return promotionsInfoList.size();
    }

    /**
     * Caches the image and name views found in item_promotion.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final NetworkImageView appImage;
        final TextView appName;

        ViewHolder(View itemView) {
            super(itemView);
            appImage = itemView.findViewById(R.id.appImage);
            appName = itemView.findViewById(R.id.appName);
        }
    }
}
