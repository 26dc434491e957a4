/*
 * Feeds a sticky-header list of games inside a SingleGameDialog. Each row shows the icon, the
 * name, the version in orange and a button group whose clicks go to the dialog. Rows are grouped
 * under two headers by whether the game has a CD.
 */
package com.solnevio.youxia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersAdapter;
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper;
import com.solnevio.youxia.R;
import com.solnevio.youxia.dialog.SingleGameDialog;
import com.solnevio.youxia.model.Game;
import com.solnevio.youxia.widget.YXButtonGroup;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SingleGameAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private SingleGameDialog gameDialog;

    private LayoutInflater inflater;

    private ArrayList<Game> gameList;

    public SingleGameAdapter(SingleGameDialog gameDialog, ArrayList<Game> gameList) {
        this.gameDialog = gameDialog;
        this.gameList = gameList;
        this.inflater = LayoutInflater.from(gameDialog.getContext());
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Game getItem(int position) {
        return gameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Game game = gameList.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            // A fresh row and ViewHolder are made only when no recycled row is given; every field
            // is reset below so a reused row never keeps an earlier game's data.
            convertView = inflater.inflate(R.layout.item_fuck_cd, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.cd_name_textView);
            holder.icon = (ImageView) convertView.findViewById(R.id.cd_icon_imageView);
            holder.desc = (TextView) convertView.findViewById(R.id.cd_desc_textView);
            holder.buttonGroup = (YXButtonGroup) convertView.findViewById(R.id.cd_yXButtonGroup);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Icon comes from an apk:/ URL built from the package name, with ic_launcher as the
        // fallback image.
        UrlImageViewHelper.setUrlDrawable(holder.icon, "apk:/" + game.getPackageName(),
                R.drawable.ic_launcher);

        holder.title.setText(game.getName());
        // Unlike GameAdapter, the status line here is always the orange version text, whatever the
        // CD flag or record count.
        holder.desc.setTextColor(gameDialog.getContext().getResources().getColor(R.color.oreange));
        holder.desc.setText("版本号:" + game.getVersionName());
        holder.buttonGroup.setOnClickListener(gameDialog);
        // The dialog reads this position tag to find which game's button group was clicked.
        holder.buttonGroup.setTag(position);
        holder.buttonGroup.setShow(game);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.item_fuck_cd_head, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.cd_head_textView);
            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // The header title is hidden for the CD group and shown for the other.
        Game game = gameList.get(position);
        if (game.isHasCD()) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // Id 0 for games with a CD and 1 for the rest; a header appears wherever the id changes
        // between neighbouring rows, so rows ordered 0, 1, 0 get three headers.
        return gameList.get(position).isHasCD() ? 0 : 1;
    }

    class ViewHolder {
        TextView title;

        ImageView icon;

        TextView desc;

        YXButtonGroup buttonGroup;
    }

    class HeaderViewHolder {
        TextView title;
    }

}
