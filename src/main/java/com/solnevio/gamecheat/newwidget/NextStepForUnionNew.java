/*
 * Shows the result of a joint search step with the same three choices as the other next-step
 * panels: edit values, search again, or list the addresses. Unlike the fuzzy and plain panels, the
 * count is always read from the message's address list, so the message must carry one. Continuing
 * opens a new joint search view hidden. Edits and removals from child views come back through
 * transferDataBack and change the shared CMessage.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.control.IViewCommunication;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.model.Addr;
import com.solnevio.gamecheat.utils.Loger;
import com.solnevio.youxia.R;

import java.util.ArrayList;
import java.util.Collection;

public class NextStepForUnionNew extends BaseViewNew implements
        IViewCommunication {

    private IViewAction listener;
    private Button next_step_continue;
    private Button next_step_shows;
    private Button next_step_modify;
    private TextView next_step_pre;
    private CMessage cMessage;

    /**
     * Last value returned by the edit view. It has already been copied into every address.
     */
    private String modifyStr = null;

    public NextStepForUnionNew(Context context, IViewAction listener,
            CMessage cMessage) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.cMessage = cMessage;
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_next_step_for_union_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(
                        R.dimen.small_dialog_height));
        addView(view, params);
        init();
    }

    private void init() {
        next_step_modify = (Button) findViewById(R.id.next_step_modify);
        next_step_continue = (Button) findViewById(R.id.next_step_continue);
        next_step_shows = (Button) findViewById(R.id.next_step_shows);
        next_step_pre = (TextView) findViewById(R.id.next_step_pre);
        next_step_modify.setOnClickListener(this);
        next_step_continue.setOnClickListener(this);
        next_step_shows.setOnClickListener(this);
        // No fallback to the match number here, so a message without an address list would fail at
        // this point.
        next_step_pre.setText(String.format("%d", cMessage.getData().size()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_step_modify:
                Loger.i("立即修改");
                // Passing this object lets the edit view report its new value back through
                // transferDataBack.
                SetViewNewNew setViewNew = new SetViewNewNew(context, listener,
                        cMessage, this);
                listener.openNextView(setViewNew);
                break;
            case R.id.next_step_continue:
                // The next joint search starts from the current message, and the panel is hidden
                // while its view is opened.
                UnionViewNew nv = new UnionViewNew(context, listener, cMessage);
                listener.openNextViewHidden(nv);
                listener.showOrHidden(false);
                break;
            case R.id.next_step_shows:
                // The list view needs real addresses, so the button is ignored when there are
                // none.
                if (cMessage.getData() != null) {
                    MemListViewNew memListViewNew = new MemListViewNew(context,
                            listener, cMessage, this);
                    listener.openNextView(memListViewNew);
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void setData(CMessage cMessage) {
    }

    @Override
    public void transferDataBack(Object obj) {
        // A list from the list view names the addresses to drop. After removal, the shown count is
        // the size of the remaining list.
        if (obj instanceof ArrayList<?>) {
            ArrayList<Addr> tmp = new ArrayList<Addr>();
            tmp.addAll((Collection<? extends Addr>) obj);
            cMessage.removeData(tmp);
            next_step_pre.setText(String.format("%d", cMessage.getData()
                    .size()));
        } else if (obj instanceof String) {
            // A string is the value chosen in the edit view. It is assigned to every address in
            // the current result.
            modifyStr = (String) obj;
            if (cMessage.getData() != null) {
                for (Addr addr : cMessage.getData()) {
                    addr.setValue(modifyStr);
                }
            }
        }

    }

}
