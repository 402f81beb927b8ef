// Stand-in for the ad network's banner view: no ad service is reached; it shows a plain labelled
// bar where the network's banner would go.
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {
    public BannerView(Context context, String placement) {
        super(context);
        setText("Ad banner (" + placement + ")");
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
    }
}
