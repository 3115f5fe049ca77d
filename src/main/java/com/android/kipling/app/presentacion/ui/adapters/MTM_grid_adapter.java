/*
 * Fills a grid of monkey cells: each cell shows an icon for its catch state and a name picked by
 * the user's language, and only caught monkeys respond to taps. getView reuses a cell's holder
 * through the view tag, then stores the position as the card's id so the click handler can read it
 * back. A tap scrolls the grid to that item, then, in a later UI-thread message, reads the cell's
 * screen position and opens a detail dialog anchored to it. The dialog is bottom-aligned for
 * last-row items and top-aligned otherwise, and it shows the cell's icon again.
 */
package com.android.kipling.app.presentacion.ui.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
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
import com.android.kipling.app.presentacion.ui.widgets.CustomDialogMonkeyDetail;
import com.android.kipling.app.utils.Functions;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Adapter File of Grid
 */
public class MTM_grid_adapter extends BaseAdapter {

    private Context mContext;
    /**
     * Grid this adapter fills. It is used to scroll to a clicked item, to read the total count for
     * dialog placement, and is handed to the dialog.
     */
    private GridView gridView;
    /**
     * Backing list. Its size is the item count and its indexes match grid positions.
     */
    private ArrayList<CatchMonkeyModel> mtm_model_class;
    /**
     * Appended to "monkeyName" to pick the name field. It is also passed to the dialog.
     */
    private String userLanguage;
    private ImageView imageView;
    /**
     * Written by each click handler with the clicked cell's image container, and read only inside
     * that same handler.
     */
    private LinearLayout llImageView;

    public MTM_grid_adapter(Context mContext, ArrayList<CatchMonkeyModel> mtm_model_class, GridView gridView,
            String userLanguage) {
        this.mContext = mContext;
        this.mtm_model_class = mtm_model_class;
        this.gridView = gridView;
        this.userLanguage = userLanguage;
    }

    @Override
    public int getCount() {
        return mtm_model_class.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DataHolder holder;
        View view = convertView;
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell inflates the layout and keeps its holder in the tag. A recycled cell reuses
        // that holder, so every view below is rebound for the new position.
        if (view == null) {
            view = inflater.inflate(R.layout.grid_data, parent, false);
            holder = new DataHolder(view);
            view.setTag(holder);

            holder.cardView = view.findViewById(R.id.card_view);
            holder.ivGridMonkey = view.findViewById(R.id.iv_grid_monkey);
            holder.tvMonkeyName = view.findViewById(R.id.tv_monkey_name);
            holder.llimg = view.findViewById(R.id.llimg);
        } else {
            holder = (DataHolder) view.getTag();
        }

        // Disabling uncaught cells is what blocks their taps. setOnClickListener below makes the
        // card clickable again, but a disabled view still performs no click.
        disableClickOfMonkey(mtm_model_class.get(position), holder.cardView);
        displayImage(holder.ivGridMonkey, mtm_model_class.get(position));
        holder.tvMonkeyName.setText(getMonkeyNameFromLanguage(mtm_model_class.get(position)));
        // The card's id carries the position, so the listener reads it back with v.getId(). It is
        // rewritten on every bind, so a recycled card never keeps an old position.
        holder.cardView.setId(position);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Scrolls the clicked item into view. The placement work is posted, so it runs in
                // a later UI-thread message rather than inside this click.
                gridView.setSelection(v.getId());
                gridView.post(new Runnable() {
                    @Override
                    public void run() {

                        llImageView = v.findViewById(R.id.llimg);
                        // Receives the container's top-left corner in screen pixels: [0] is x, [1]
                        // is y.
                        int[] location = new int[2];
                        int displayHeight = Functions.getScreenHeight(mContext);
                        llImageView.getLocationOnScreen(location);
                        int monkeyHeightWithmargin = llImageView.getMeasuredHeight();

                        final CustomDialogMonkeyDetail dialog = new CustomDialogMonkeyDetail(
                                (Activity) mContext, v.getId(), mtm_model_class.get(position),
                                 userLanguage, gridView);

                        // Each branch below writes gravity and y into these window attributes,
                        // shows the dialog, then shifts the dialog's image container to the cell's
                        // x.
                        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

                        // One-based index of the clicked item, e.g. position 9 gives 10.
                        int selectedItem = v.getId() + 1;

                        // The grid's count includes the header row's three cells, and the last
                        // row is padded to three. With 12 items lastRowFirstitemsId is 12: the
                        // three checks below then send selectedItem 10, 11 and 12 (the last row)
                        // to bottom-anchored placement, and every other item to top-anchored
                        // placement. selectedItem > 3 keeps the first three items top-anchored.
                        int lastRowFirstitemsId = gridView.getCount() - 3;
                        if (lastRowFirstitemsId % 3 == 0 && lastRowFirstitemsId == selectedItem
                                && selectedItem > 3) {

                            // Bottom anchoring: y is the gap from the cell's bottom edge to the
                            // screen bottom. With displayHeight 1920, top 1500 and height 200, y
                            // is 220, so the dialog's bottom lines up with the cell's.
                            params.gravity = Gravity.BOTTOM + Gravity.LEFT;
                            params.y = displayHeight - (location[1] + monkeyHeightWithmargin);

                            dialog.show();
                            ImageView monkeyImage = dialog.getMonkey();

                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) dialog.getRlImg()
                                            .getLayoutParams();
                            // Aligns the dialog's image with the cell: the cell's x minus the
                            // _12sdp size, e.g. x 360 and a 36 px dimension give 324.
                            layoutParams.leftMargin =
                                    location[0] - (int) mContext.getResources()
                                            .getDimension(R.dimen._12sdp);
                            // Loads the same icon into the dialog's image, choosing the caught or
                            // uncaught URL as the cell did.
                            displayImage(monkeyImage, mtm_model_class.get(position));
                        } else if (((lastRowFirstitemsId - 1) % 3 == 0 &&
                                lastRowFirstitemsId == selectedItem ||
                                lastRowFirstitemsId - 1 == selectedItem) && selectedItem > 3) {

                            // Same bottom placement. This branch is reached when the item is the
                            // one before lastRowFirstitemsId, or when that id is one more than a
                            // multiple of three and equals the item.
                            params.gravity = Gravity.BOTTOM + Gravity.LEFT;
                            params.y = displayHeight - (location[1] + monkeyHeightWithmargin);

                            dialog.show();
                            ImageView monkeyImage = dialog.getMonkey();

                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) dialog.getRlImg()
                                            .getLayoutParams();
                            layoutParams.leftMargin =
                                    location[0] - (int) mContext.getResources()
                                            .getDimension(R.dimen._12sdp);
                            displayImage(monkeyImage, mtm_model_class.get(position));
                        } else if (((lastRowFirstitemsId - 2) % 3 == 0 &&
                                lastRowFirstitemsId == selectedItem ||
                                lastRowFirstitemsId - 1 == selectedItem ||
                                lastRowFirstitemsId - 2 == selectedItem) && selectedItem > 3) {

                            // Because && binds tighter than ||, the modulo check only qualifies
                            // the equality beside it, while selectedItem > 3 applies to the whole
                            // group. This branch also accepts the item two before
                            // lastRowFirstitemsId.
                            params.gravity = Gravity.BOTTOM + Gravity.LEFT;
                            params.y = displayHeight - (location[1] + monkeyHeightWithmargin);

                            dialog.show();
                            ImageView monkeyImage = dialog.getMonkey();

                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) dialog.getRlImg()
                                            .getLayoutParams();
                            layoutParams.leftMargin =
                                    location[0] - (int) mContext.getResources()
                                            .getDimension(R.dimen._12sdp);
                            displayImage(monkeyImage, mtm_model_class.get(position));
                        } else {

                            // Top anchoring: y puts the window 24 dp above the cell's top. At
                            // density 3 with the top at 600, y is 600 - 72 = 528.
                            params.gravity = Gravity.TOP + Gravity.START;
                            params.y = (int) (location[1] - mContext.getResources()
                                    .getDisplayMetrics().density * 24f);


                            dialog.show();
                            ImageView monkeyImage = dialog.getMonkey();

                            // Unlike the bottom branches, this one shifts the container from
                            // getllimg rather than getRlImg.
                            RelativeLayout.LayoutParams layoutParams =
                                    (RelativeLayout.LayoutParams) dialog.getllimg()
                                            .getLayoutParams();
                            layoutParams.leftMargin =
                                    location[0] - (int) mContext.getResources()
                                            .getDimension(R.dimen._12sdp);
                            displayImage(monkeyImage, mtm_model_class.get(position));
                        }
                    }
                });
            }
        });

        view.setTag(holder);
        return view;
    }

    private void displayImage(ImageView imageView, CatchMonkeyModel monkey) {
        if (monkey.isCatch()) {
            // Picasso shows the placeholder until the URL loads. The URL depends only on the catch
            // flag.
            Picasso.with(mContext).load(monkey.getMonkey().collectedIcon().url())
                    .placeholder(R.drawable.monkey_placehoder).into(imageView);
        } else {
            Picasso.with(mContext).load(monkey.getMonkey().notCollectedIcon().url())
                    .placeholder(R.drawable.monkey_placehoder).into(imageView);
        }
    }

    private void disableClickOfMonkey(CatchMonkeyModel monkey, LinearLayout cardView) {
        if (monkey.isCatch()) {
            cardView.setClickable(true);
            cardView.setEnabled(true);
        } else {
            cardView.setClickable(false);
            cardView.setEnabled(false);
        }
    }

    private String getMonkeyNameFromLanguage(CatchMonkeyModel monkey) {
        String monkeyName;

        // Looks up the language-specific name field, e.g. "monkeyNameEn"
        try {
            // userLanguage must match a declared field's suffix exactly, case included. A null
            // language gives "monkeyNamenull", which matches no field.
            String fieldName = "monkeyName" + userLanguage;
            Field field = Monkey.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            monkeyName = (String) field.get(monkey.getMonkey());

        } catch (Exception e) {
            // Any failure, such as a missing field or a value that is not a String, falls back to
            // the English name.
            e.printStackTrace();
            monkeyName = monkey.getMonkey().monkeyNameEn();
        }

        return monkeyName;
    }

    class DataHolder {
        /**
         * ButterKnife fills these four fields from the annotated ids when the constructor runs.
         * getView then assigns the same views again with findViewById.
         */
        @BindView(R.id.iv_grid_monkey)
        ImageView ivGridMonkey;
        @BindView(R.id.tv_monkey_name)
        TextView tvMonkeyName;
        @BindView(R.id.card_view)
        LinearLayout cardView;
        @BindView(R.id.llimg)
        LinearLayout llimg;

        DataHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
