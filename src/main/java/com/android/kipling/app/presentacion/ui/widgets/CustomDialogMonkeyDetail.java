/*
 * Dialog showing one caught monkey: its image, localized name, smile points and catch date. The
 * constructor stores the model, a 1-based grid position, a language suffix and the grid, and
 * prepares Universal Image Loader options. onCreate picks one of two layouts from where the
 * position falls relative to the grid's item count. It then binds views, fills the text and makes
 * taps on the transparent overlay or the main container dismiss. The text fields are read by
 * reflection from Monkey fields whose names end in the language suffix.
 */
package com.android.kipling.app.presentacion.ui.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.kipling.R;
import com.android.kipling.app.models.CatchMonkeyModel;
import com.android.kipling.app.models.Monkey;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomDialogMonkeyDetail extends Dialog {

    @BindView(R.id.dialog_collected_monkey)
    ImageView dialogCollectedMonkey;
    @BindView(R.id.tvMonkeyName)
    TextView tvMonkeyName;
    @BindView(R.id.tvstoryTitle)
    TextView tvstoryTitle;
    @BindView(R.id.tvStoryDescription)
    TextView tvStoryDescription;
    @BindView(R.id.tvSmilePoints)
    TextView tvSmilePoints;
    @BindView(R.id.tvCatchDate)
    TextView tvCatchDate;
    @BindView(R.id.transperent_view)
    View transperentView;
    private int position;
    private LinearLayout lldlgmain;
    @BindView(R.id.llimg1)
    LinearLayout llimg1;
    @BindView(R.id.rl_img)
    RelativeLayout rl_img;

    private CatchMonkeyModel catchedMonkeyRoot;
    private Monkey catchedMonkey;
    private String userLanguage;
    private GridView gridView;
    private View v;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;

    public CustomDialogMonkeyDetail(Activity context, int position, CatchMonkeyModel catchedMonkey, String userLanguage, GridView gridView) {
        super(context);


        // Stored as 1-based, so grid index 0 becomes position 1 in the layout checks below.
        this.position = position + 1;

        this.catchedMonkeyRoot = catchedMonkey;
        this.catchedMonkey = catchedMonkey.getMonkey();
        this.userLanguage = userLanguage;
        this.gridView = gridView;

        imageLoader = ImageLoader.getInstance();
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.collectedmonkeyexample_border_bg)
                .showImageOnFail(R.drawable.collectedmonkeyexample_border_bg)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, as window features must be requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setCancelable(true);

        // For example, with 15 grid items total is 12. Positions 12, 11 and 10 each hit a branch
        // and get dialog_downup_monkey_detail, while position 9 matches none and gets
        // dialog_monkey_detail. Positions of 3 or less never get the down-up layout.
        int total = gridView.getCount() - 3;

        if ((total % 3 == 0 && total == position) && position > 3) {

            setContentView(R.layout.dialog_downup_monkey_detail);
        } else if ((((total - 1) % 3 == 0 && total == position) || ((total - 1) == position)) && position > 3) {

            setContentView(R.layout.dialog_downup_monkey_detail);
        } else if (((total - 2) % 3 == 0 && total == position) || ((total - 1) == position) || ((total - 2) == position)) {
            if (position > 3) {

                setContentView(R.layout.dialog_downup_monkey_detail);
            } else {

                setContentView(R.layout.dialog_monkey_detail);
            }
        } else {

            setContentView(R.layout.dialog_monkey_detail);
        }

        // Both layouts must contain every bound id, since binding happens after either one is set.
        ButterKnife.bind(this);
        init();
        setParams();
        setWindow();

    }

    private void setWindow() {
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void init() {
        dialogCollectedMonkey.setClickable(false);
        setMonkeyDetails();

    }

    private void setParams() {
        // Looks up the same overlay view that is bound to transperentView.
        v = findViewById(R.id.transperent_view);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dismiss();

            }
        });

        // lldlgmain is looked up directly rather than bound. A tap on it or on the overlay closes
        // the dialog.
        lldlgmain = findViewById(R.id.lldlgmain);
        lldlgmain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * These getters return the bound views, which are null until onCreate has run.
     */
    public ImageView getMonkey() {
        return dialogCollectedMonkey;
    }

    public LinearLayout getllimg() {
        return llimg1;
    }

    public RelativeLayout getRlImg() {
        return rl_img;
    }

    /**
     * Method to set catched Monkey details in monkey detail screen
     */
    private void setMonkeyDetails() {
        try {
            Monkey monkey = catchedMonkey;
            // Field names are the prefix plus userLanguage; for example, with "Fr" the fields
            // monkeyNameFr, storyTitleFr and storyFr are read. A missing field throws
            // NoSuchFieldException, caught below, which leaves every text and the date unset.
            Field monkeyName = Monkey.class.getDeclaredField("monkeyName" + userLanguage);
            Field storyTitle = Monkey.class.getDeclaredField("storyTitle" + userLanguage);
            Field story = Monkey.class.getDeclaredField("story" + userLanguage);

            // Allows reading the fields even when they are declared private in Monkey.
            monkeyName.setAccessible(true);
            storyTitle.setAccessible(true);
            story.setAccessible(true);

            tvMonkeyName.setText((String) monkeyName.get(monkey));
            tvstoryTitle.setText((String) storyTitle.get(monkey));
            tvStoryDescription.setText((String) story.get(monkey));
            tvSmilePoints.setText((catchedMonkeyRoot.getSmilePoints() + " " + getContext().getString(R.string.smilepoint)));

            // The title and story are filled but then hidden, so only the name, points and date
            // show.
            tvstoryTitle.setVisibility(View.GONE);
            tvStoryDescription.setVisibility(View.GONE);

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
            SimpleDateFormat sdfN = new SimpleDateFormat("dd-MM-yyyy");
            // A date that does not match the pattern throws ParseException, caught below. The name
            // and points set above remain, and only the date line is left as laid out.
            Date date1 = sdf.parse(catchedMonkeyRoot.getCatchDate());
            tvCatchDate.setText(getContext().getString(R.string.caught_on) + " " + sdfN
                    .format(date1));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Turns a "yyyy-MM-dd'T'HH:mm:ss" string into "yyyy-MM-dd HH:mm:ss", replacing the T separator
     * with a space.
     */
    private String dateFormate(String dateString) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat sdfN = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date1 = null;
        try {
            date1 = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return sdfN.format(date1);
    }
}
