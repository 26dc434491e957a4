/*
 * Feeds a sticky-header list of games inside a GameDialog, with one row per game and the games
 * split into two header groups by whether they have a CD. Each row shows the icon, the name, a
 * colored status line and a button group whose clicks go to the dialog. The constructor keeps the
 * caller's list itself rather than a copy.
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
import com.solnevio.youxia.dialog.GameDialog;
import com.solnevio.youxia.model.Game;
import com.solnevio.youxia.widget.YXButtonGroup;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class GameAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private GameDialog gameDialog;

    private LayoutInflater inflater;

    private ArrayList<Game> gameList;

    public GameAdapter(GameDialog gameDialog, ArrayList<Game> gameList) {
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
        // The position doubles as the id, so ids only hold while the list order stays the same.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        Game game = gameList.get(position);
        // A row is inflated and its views cached in a ViewHolder tag only when no old row is
        // passed in; recycled rows reuse the cache, and every field is set again below so nothing
        // from the previous game remains.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_fuck_cd, parent, false);

            holder.title = (TextView) convertView.findViewById(R.id.cd_name_textView);
            holder.icon = (ImageView) convertView.findViewById(R.id.cd_icon_imageView);
            holder.desc = (TextView) convertView.findViewById(R.id.cd_desc_textView);
            holder.buttonGroup = (YXButtonGroup) convertView.findViewById(R.id.cd_yXButtonGroup);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Loads the icon from an apk:/ URL built from the package name, with ic_launcher shown
        // until or unless it loads.
        UrlImageViewHelper.setUrlDrawable(holder.icon, "apk:/" + game.getPackageName(),
                R.drawable.ic_launcher);

        holder.title.setText(game.getName());

        int count = 0;
        // A null record count counts as zero; a non-numeric one makes parseInt throw
        // NumberFormatException.
        if (game.getRecordCount() != null) {
            count = Integer.parseInt(game.getRecordCount());
        }

        // Games with a CD show their description in green. Others show the orange notice when the
        // count is above zero, and otherwise their version in gray. For example, a game without a
        // CD and a count of "3" gets the orange notice.
        if (game.isHasCD()) {
            holder.desc.setTextColor(gameDialog.getContext().getResources().getColor(R.color.green));
            holder.desc.setText(game.getDesc());
        } else {
            if (count > 0) {
                holder.desc.setTextColor(gameDialog.getContext().getResources()
                        .getColor(R.color.oreange));
                holder.desc.setText("有其他版本的支持哦！");
            } else {
                holder.desc.setTextColor(gameDialog.getContext().getResources()
                        .getColor(R.color.gray));
                holder.desc.setText("版本号:" + game.getVersionName());
            }
        }
        holder.buttonGroup.setOnClickListener(gameDialog);
        // The position tag lets the dialog's click handler map the clicked button group back to
        // its game.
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

        // The header title shows only for the group without a CD.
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
        // Games with a CD share header id 0 and the rest get id 1, and consecutive rows with one
        // id sit under one header. For example, rows ordered CD, no CD, CD give ids 0, 1, 0 and
        // three headers.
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
