/*
 * Binds AppMapper.App entries into rows that show an icon loaded by Picasso, the app name and the
 * description. Tapping a row starts AppActivity for a result, with request code 202 and the row
 * position as the "position" extra. The context passed in must be an Activity for that cast to
 * succeed.
 */
package selnobex.dating.apps.chatter.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import selnobex.dating.apps.chatter.R;
import selnobex.dating.apps.chatter.view.activity.AppActivity;
import selnobex.dating.apps.chatter.view.util.AppMapper;

import com.squareup.picasso.Picasso;

import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference as passed in; a null list shows zero rows.
     */
    private List<AppMapper.App> appList;
    private final Context context;

    public AppAdapter(Context context, List<AppMapper.App> list) {
        this.context = context;
        appList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_app, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = ((ViewHolder) holder);

        // The launcher icon is shown in place of the app image until Picasso has loaded it.
        Picasso.with(context)
                .load(appList.get(position).appImage)
                .placeholder(R.drawable.ic_launcher)
                .into(mHolder.appIcon);

        mHolder.appTitle.setText(appList.get(position).appName);
        mHolder.appDescription.setText(appList.get(position).appDescription);

        // position is captured when the row is bound, so the extra is the index this row had at
        // bind time.
        mHolder.appLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AppActivity.class);
                intent.putExtra("position", position);
                ((Activity) context).startActivityForResult(intent, 202);
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList == null ? 0 : appList.size();
    }


    /**
     * appLayout is the root of the inflated row, so the whole row is the click target.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView appIcon;
        public TextView appTitle, appDescription;
        public View appLayout;

        public ViewHolder(View v) {
            super(v);
            appLayout = v;
            appIcon = (ImageView) v.findViewById(R.id.app_icon);
            appTitle = (TextView) v.findViewById(R.id.app_title);
            appDescription = (TextView) v.findViewById(R.id.app_description);
        }
    }

}
