/*
 * Shows the match count returned by a search and turns its single button into the next step for
 * that search kind. setData records the result message, writes the count and picks the button
 * label from the search kind, the match count and the shared UnionViewNew.sMultipleSize counter.
 * onClick then branches on the same kind and count: it sends a reset, opens a continue or
 * fuzzy-filter view, or re-sends a joint search over a wider range. setData must run before the
 * button can be clicked, because onClick reads the stored message.
 */
package com.solnevio.gamecheat.newwidget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevio.control.IViewAction;
import com.solnevio.gamecheat.listener.CMessage;
import com.solnevio.gamecheat.listener.TMessage;
import com.solnevio.gamecheat.listener.base.BMessage;
import com.solnevio.youxia.R;

import java.util.HashMap;

public class NeedSearchViewNew extends BaseViewNew implements OnClickListener {

    /**
     * Host that opens, hides and closes views and delivers TMessage requests; every button path
     * goes through it.
     */
    private IViewAction listener;

    private CMessage cMessage;
    private TextView needsearch_view_result;
    private Button needsearch_view_backtogame;

    public NeedSearchViewNew(Context context, IViewAction listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_needsearch_view, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) context.getResources().getDimension(
                        R.dimen.small_dialog_height));
        this.addView(view, params);
        this.init();
    }

    private void init() {
        needsearch_view_result = (TextView) findViewById(R.id.needsearch_view_result);
        needsearch_view_backtogame = (Button) findViewById(R.id.needsearch_view_backtogame);
        needsearch_view_backtogame.setOnClickListener(this);
    }

    @Override
    public void setData(CMessage cMessage) {
        // Kept so onClick can branch on the same action and match count that chose the label.
        this.cMessage = cMessage;
        HashMap<String, String> content = new HashMap<String, String>();
        content.put("搜索结果", cMessage.getMatch_number() == 0 ? "0结果" : "大于100");
        if (cMessage.getR_action() != BMessage.SEAECH_UNION) {
            // Any search that is not joint puts the shared multiplier back to 1, so a later joint
            // search starts at the default size.
            UnionViewNew.sMultipleSize=1;
            needsearch_view_backtogame.setText("回到游戏");
            // Zero matches turns the button into a reset, which matches the RESET message onClick
            // sends for accurate and vague searches.
            if(cMessage.getMatch_number()==0){
                needsearch_view_backtogame.setText("重置搜索");
            }
        } else {
            // With no matches, kind 3 offers "expand range" while the counter is below 4 and
            // "reset search" from 4 on, as onClick steps the counter first and widens up to 4.
            if (cMessage.getMatch_number() == 0
                    && UnionViewNew.sMultipleSize >= 4) {
                needsearch_view_backtogame.setText("重置搜索");
            } else if (cMessage.getMatch_number() == 0
                    && UnionViewNew.sMultipleSize < 4) {
                needsearch_view_backtogame.setText("扩大范围");
            } else {
                needsearch_view_backtogame.setText("回到游戏");
            }
        }
        // The raw match number is shown, so zero shows as "0".
        String data = String.valueOf(cMessage.getMatch_number());
        needsearch_view_result.setText(data);
    }

    @Override
    public void onClick(View v) {
        // The view has only one clickable button, so the click is routed by the message's action
        // rather than by the view id.
        switch (cMessage.getR_action()) {
            case BMessage.SEAECH_ACCURATE:
            case BMessage.SEAECH_VAGUE:
                // With nothing found, the only useful step is to clear the search state, so a
                // RESET request is sent and this view is left in place.
                if (cMessage.getMatch_number() == 0) {
                    TMessage tMessage = new TMessage();
                    tMessage.setAction(BMessage.RESET);
                    listener.SendMessage(tMessage);
                    return;
                }

                // An accurate search closes this view and opens the continue view hidden, then
                // hides the panel so the user can return to the game.
                if (cMessage.getR_action() == BMessage.SEAECH_ACCURATE) {
                    listener.finish();
                    ContinueViewNew continueView = new ContinueViewNew(context,
                            listener, cMessage);
                    listener.openNextViewHidden(continueView);
                    listener.showOrHidden(false);
                } 
                // A vague search goes on to the fuzzy filter view with the same result message.
                if (cMessage.getR_action() == BMessage.SEAECH_VAGUE) {
                    // 模糊
                    FuzzyFilterViewNew fuzzy = new FuzzyFilterViewNew(context, listener, cMessage);
                    listener.finish();
                    listener.openNextView(fuzzy);
                    listener.showOrHidden(false);
                }
                break;
            case BMessage.SEAECH_UNION:
                // 暂无数据
                if (cMessage.getMatch_number() > 0 && cMessage.getData() == null) {
                    listener.finish();
                    ContinueViewNew continueView = new ContinueViewNew(context,
                            listener, cMessage);
                    listener.openNextViewHidden(continueView);
                } else {
                    // Each click widens the range by one step. For example, starting at 1, the
                    // first click gives 2 and sends size 2 × SIZE_DEFAULT, and the third click
                    // sends 4 × SIZE_DEFAULT.
                    UnionViewNew.sMultipleSize += 1;
                    if (UnionViewNew.sMultipleSize <= 4) {
                        TMessage tMessage = new TMessage();
                        tMessage.setAction(BMessage.SEAECH_UNION);
                        tMessage.setSize(UnionViewNew.sMultipleSize
                                * TMessage.SIZE_DEFAULT);
                        tMessage.setUnion_type(TMessage.UNION_FIRST);
                        tMessage.setValue(cMessage.getInfo());
                        listener.finish();
                        listener.SendMessage(tMessage);
                    } else {
                        // After the fourth size the counter passes 4, so it is reset to 1 and the
                        // view just closes without another search.
                        UnionViewNew.sMultipleSize = 1;
                        listener.finish();
                    }
                }
                break;
            default:
                break;
        }

    }

}
