/*
 * Relative layout that inflates info_view into itself when constructed and toggles an inner block
 * holding two text views. hide collapses that block, and showMessage makes it visible again and
 * fills both texts from string resources.
 */
package norvenor.free.live.wallpapers.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import norvenor.free.live.wallpapers.R;

public class InfoView extends RelativeLayout {

    private TextView mainText;
    private TextView secondaryText;
    private LinearLayout innerLayout;

    /**
     * The only constructor takes an AttributeSet, so the view is created by layout inflation or
     * with explicit attributes.
     */
    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.info_view, this);
        innerLayout = findViewById(R.id.info_inner);
        mainText = findViewById(R.id.info_text_main);
        secondaryText = findViewById(R.id.info_text_secondary);
    }

    /**
     * GONE removes the inner block from layout space, while this outer view itself stays in place.
     */
    public void hide() {
        innerLayout.setVisibility(GONE);
    }

    /**
     * Both arguments are string resource ids, not text.
     */
    public void showMessage(int mainTextResId, int secondaryTextResId) {
        innerLayout.setVisibility(VISIBLE);
        mainText.setText(mainTextResId);
        secondaryText.setText(secondaryTextResId);
    }

}
