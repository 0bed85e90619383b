/*
 * Backs a contact list: each row shows an optional group header letter, a text or image avatar, a
 * title, a subtitle and an optional check image, all styled from an ItemStyle. getView recycles
 * rows through a ViewHolder kept in the row's tag. It re-applies every style and visibility on
 * each call so a recycled row keeps nothing from its previous contact. Sections are the character
 * code of the first character of each contact's phonetic key: getSectionForPosition reads it, and
 * getPositionForSection finds the first contact with that code. A header therefore appears only on
 * the first row having a given letter, which groups correctly only when the list is sorted by that
 * key. getView also writes the key, the group start and the index within the group back into each
 * Contact.
 */
package com.dorrobex.uilistcontactsselect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.Shape;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter implements SectionIndexer {
	/**
	 * Static, so it is shared by all instances and is overwritten by each new adapter with its
	 * alphabetBg.
	 */
	public static String indexBgColor = "";
    private LayoutInflater mInflater;
    private List<Contact> mContactsList;
    /**
     * Refers to the holder of the row handled by the latest getView call.
     */
    private ViewHolder holder;
    private int mNameWidth;
    private boolean mHeadHidden = false;
    private ItemStyle mItemStyle;
    private Bitmap selectedBmp;
    private Bitmap normalBmp;
    private Context mContext;
    private ImageLoader mLoader;
    private boolean showSelect = false;
    /**
     * Header text used for the group whose phonetic key starts with '$'.
     */
    private String specialGroupTitle = "本部门同事";

    public ContactsListAdapter(List<Contact> contacts, Context context, ItemStyle itemStyle, boolean headHidden) {
        this.mContactsList = contacts;
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity or the cast throws. For example, a screen 1080px wide at
        // 3x density gives 1080 - 270 = 810, and 810 * 0.37 = 299.7, truncated to 299.
        mNameWidth = (int) (getWindowWidth((Activity) context) * 0.37);
        mHeadHidden = headHidden;
        mItemStyle = itemStyle;
        // Both check images are loaded once from the style's paths; if one is null, rows in that
        // state show no check image.
        selectedBmp = UZUtility.getLocalImage(itemStyle.checkBtnSelectedImg);
        normalBmp = UZUtility.getLocalImage(itemStyle.checkBtnNormalImg);
        mContext = context;
        mLoader = new ImageLoader();
		indexBgColor = mItemStyle.alphabetBg;
    }

    /**
     * Read in getView, so it changes only rows drawn afterwards.
     */
    public void showSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public void setSpecialGroupTitle(String specialGroupTitle) {
        this.specialGroupTitle = specialGroupTitle;
    }

    public String getSpecialGroupTitle() {
        return specialGroupTitle;
    }

    /**
     * Returns the adapter's own list, so changes made through it show up in later getCount,
     * getItem and getView calls.
     */
    public List<Contact> getContactList() {
        return mContactsList;
    }

    @Override
    public int getCount() {
        return mContactsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mContactsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever the list order changes.
        return position;
    }

    /**
     * Replaces the unselected check image for rows drawn after this call.
     */
    public void setNormalBmp(Bitmap normalBmp) {
        this.normalBmp = normalBmp;
    }

    public void setSelectedBmp(Bitmap selectedBmp) {
        this.selectedBmp = selectedBmp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Contact data = mContactsList.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the row's layout params are set explicitly further
            // down.
            convertView = mInflater.inflate(
                    UZResourcesIDFinder.getResLayoutID("mo_ui_list_contacts_item"), null);
            holder = new ViewHolder();
            holder.indexLayout = (LinearLayout) convertView.findViewById(UZResourcesIDFinder.getResIdID("index_layout"));
            holder.index = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("index"));
            holder.icon = (CircleTextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("icon"));
            holder.name = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("name"));
            holder.iconImage = (CircleImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("iconImage"));
            holder.remark = (TextView) convertView.findViewById(UZResourcesIDFinder.getResIdID("remark"));
            holder.checkBtn = (ImageView) convertView.findViewById(UZResourcesIDFinder.getResIdID("checkBtn"));
            holder.itemDivider = convertView.findViewById(UZResourcesIDFinder.getResIdID("itemDivider"));
            // Caching the looked-up children in the tag lets recycled rows skip findViewById.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Header and title styles are set on every call, not only when inflating, because a
        // recycled row must look the same as a new one.
        holder.index.setTextColor(UZUtility.parseCssColor(mItemStyle.leftAlphabetColor));
        holder.index.setTextSize(mItemStyle.leftAlphabetFont);
        holder.indexLayout.setBackgroundColor(UZUtility.parseCssColor(mItemStyle.alphabetBg));
        holder.name.setText(data.title);
        ViewGroup.MarginLayoutParams name_layoutParams = (ViewGroup.MarginLayoutParams) holder.name.getLayoutParams();
        name_layoutParams.topMargin = mItemStyle.itemTitleMarginTop;
        name_layoutParams.width = mItemStyle.itemTitleWidth;
        holder.name.setTextColor(UZUtility.parseCssColor(mItemStyle.itemTitleColor));
        holder.name.setTextSize(mItemStyle.itemTitleSize);

        RelativeLayout.LayoutParams itemDivider_relative = (RelativeLayout.LayoutParams) holder.itemDivider.getLayoutParams();
        // Divider line width is in dp; e.g. 0.5 at 3x density gives 1.5, truncated to 1px. A width
        // below one pixel still takes one.
        itemDivider_relative.height = Math.max((int) ((double) mItemStyle.itemDivideLineLineWidth * UZUtility.dipToPix(1)), mItemStyle.itemDivideLineLineWidth > 0 ? 1 : 0);
        itemDivider_relative.leftMargin = mItemStyle.itemDivideLineLeftMargin;
        holder.itemDivider.setBackgroundColor(UZUtility.parseCssColor(mItemStyle.itemDivideLineColor));

        RelativeLayout.LayoutParams checkBtn_relative = (RelativeLayout.LayoutParams) holder.checkBtn.getLayoutParams();
        checkBtn_relative.width = mItemStyle.checkBtnSize;
        checkBtn_relative.height = mItemStyle.checkBtnSize;
        // A fixed extra 20dp is added to the configured right margin.
        checkBtn_relative.rightMargin = mItemStyle.checkBtnMarginRight + UZUtility.dipToPix(20);

        // A check image that failed to load leaves the recycled row's image empty.
        holder.checkBtn.setImageDrawable(null);
        // isSelected chooses exactly one of these two images, and that image is shown only if it
        // loaded.
        if (null != selectedBmp && data.isSelected) {
            holder.checkBtn.setImageBitmap(selectedBmp);
        }
        if (null != normalBmp && !data.isSelected) {
            holder.checkBtn.setImageBitmap(normalBmp);
        }

        if (showSelect) {
            holder.checkBtn.setVisibility(View.VISIBLE);
        } else {
            holder.checkBtn.setVisibility(View.GONE);
        }

        // The row background is rebuilt on each call from the item's normal and active colors.
        convertView.setBackgroundDrawable(
                ViewUtil.addStateDrawable(
                        UZUtility.parseCssColor(mItemStyle.itemBgColor),
                        UZUtility.parseCssColor(mItemStyle.itemActiveBgColor)
                )

        );
        // A new params object is made for each row. Its height is changed further down on this
        // same object once it is known whether the row shows a header.
        FrameLayout.LayoutParams listView_layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, mItemStyle.itemHeight);
        convertView.setLayoutParams(listView_layoutParams);

        holder.icon.setText(data.imgTitle);
        holder.icon.setTextColor(UZUtility.parseCssColor(mItemStyle.itemImgTitleColor));
        holder.icon.setTextSize(mItemStyle.itemImgTitleSize);
        // The text avatar's fill color comes from each contact, not from the shared style.
        holder.icon.setBgColor(UZUtility.parseCssColor(data.imgBackgroundColor));

        ViewGroup.MarginLayoutParams icon_layoutParams = (ViewGroup.MarginLayoutParams) holder.icon.getLayoutParams();
        icon_layoutParams.leftMargin = mItemStyle.itemImgMarginLeft;
        icon_layoutParams.rightMargin = mItemStyle.itemImgMarginRight;
        icon_layoutParams.width = mItemStyle.itemImageWidth;
        icon_layoutParams.height = mItemStyle.itemImageHeight;
        // Required because CircleTextView measures and draws only from these values, not from its
        // layout params.
        holder.icon.setSize(mItemStyle.itemImageWidth, mItemStyle.itemImageHeight, mItemStyle.itemImgCorner);

        ViewGroup.MarginLayoutParams iconImage_layoutParams = (ViewGroup.MarginLayoutParams) holder.iconImage.getLayoutParams();
        iconImage_layoutParams.leftMargin = mItemStyle.itemImgMarginLeft;
        iconImage_layoutParams.rightMargin = mItemStyle.itemImgMarginRight;
        iconImage_layoutParams.width = mItemStyle.itemImageWidth;
        iconImage_layoutParams.height = mItemStyle.itemImageHeight;

        Bitmap bmp = UZUtility.getLocalImage(data.imgPath);
        // A non-empty path shows the image view. A missing or failed bitmap leaves the text avatar
        // as it was set.
        if (!TextUtils.isEmpty(data.imgPath)) {
            holder.iconImage.setVisibility(View.VISIBLE);
            if (bmp != null) {
                holder.iconImage.setWillRoundedBitmap(bmp, mItemStyle.itemImgCorner);
            } else {
                // Empty while the image fails or loads, so a recycled row shows no other contact's image.
                holder.iconImage.setImageDrawable(null);
                String suffix;
                if (TextUtils.isEmpty(data.imgPath)) {
                    suffix = ".jpg";
                } else {
                    // The check is case-sensitive, so a path ending in ".PNG" gets ".jpg".
                    suffix = data.imgPath.endsWith(".png") ? ".png" : ".jpg";
                }
                // Only paths starting with "http" go to the async loader. A local path that failed
                // to decode stays empty.
                if (!TextUtils.isEmpty(data.imgPath) && data.imgPath.startsWith("http"))
                    mLoader.load(holder.iconImage, data.imgPath, mItemStyle.itemImgCorner, suffix);
            }
        } else {
            // INVISIBLE keeps the image's space in the layout while the text avatar is shown.
            holder.iconImage.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.VISIBLE);
        }

        holder.remark.setText(data.subTitle);
        ViewGroup.MarginLayoutParams remark_layoutParams = (ViewGroup.MarginLayoutParams) holder.remark.getLayoutParams();
        remark_layoutParams.bottomMargin = mItemStyle.itemSubTitleMarginBottom;
        remark_layoutParams.width = mItemStyle.itemSubTitleWidth;
        holder.remark.setTextColor(UZUtility.parseCssColor(mItemStyle.itemSubTitleColor));
        holder.remark.setTextSize(mItemStyle.itemSubTitleSize);

        // This runs after the branches above, so headHidden hides the text avatar even where they
        // made it visible.
        if (mHeadHidden) {
            holder.icon.setVisibility(View.GONE);
        }
        // For example, a key "Zhang" gives section 90, the code of 'Z'.
        int section = getSectionForPosition(position);
        data.setKey(String.valueOf(data.getPhonetic().charAt(0)));
        // Despite its name, this is the position of the first row of this contact's group.
        int nextSection = getPositionForSection(section);
        data.setSection(nextSection);
        // For example, a row at position 5 in a group starting at 3 gets index 2.
        data.setIndex(position - nextSection);//组内相对位置
        // Only the group's first row shows the header, and that row grows by 20dp to fit it.
        if (position == nextSection) {
            holder.index.setVisibility(View.VISIBLE);
            holder.index.setText(String.valueOf(data.getPhonetic().charAt(0)));
            holder.index.setTag(true);
            listView_layoutParams.height = mItemStyle.itemHeight + UZUtility.dipToPix(20);
        } else {
            holder.index.setVisibility(View.GONE);
            holder.index.setTag(false);
            listView_layoutParams.height = mItemStyle.itemHeight;
        }

        // Replaces the letter '$' with the special title. On rows that are not first in their
        // group the header is already hidden.
        if (data.getPhonetic().charAt(0) == '$')
            holder.index.setText(specialGroupTitle);

        // Applied last, so it overrides the header decision above and restores the base row
        // height.
        if (mItemStyle.isHideGroupHeader) {
            holder.index.setVisibility(View.GONE);
            listView_layoutParams.height = mItemStyle.itemHeight;
        }

        return convertView;
    }

    /**
     * Builds an oval 60dp color shape; the 5px bounds are not used for the result.
     */
    public Drawable iconBackground(int color) {

        ShapeDrawable sd = new ShapeDrawable();
        sd.setBounds(0, 0, 5, 5);
        Shape circle = new OvalShape();
        circle.resize(UZUtility.dipToPix(60), UZUtility.dipToPix(60));
        sd.getPaint().setColor(color);
        sd.setShape(circle);
        return sd;
    }

    /**
     * Picks one of eight colors from the code of the name's last character modulo 8. For example,
     * a name ending in 'A' (65) gives 65 % 8 = 1, which is "#4169E1". A null name gets the first
     * color.
     */
    private int getIconColor(String name) {
        String[] colors = {
                "#EE82EE",
                "#4169E1",
                "#40E0D0",
                "#32CD32",
                "#FFD700",
                "#FFA500",
                "#D2691E",
                "#FF4500"
        };
        if (name == null) return UZUtility.parseCssColor(colors[0]);
        else {
            int index = name.charAt(name.length() - 1);
            index = index % colors.length;
            return UZUtility.parseCssColor(colors[index]);
        }

    }


    @Override
    public Object[] getSections() {
        // No section objects are given; sections exist only as character codes through the two
        // methods below.
        return new Object[0];
    }

    @Override
    public int getPositionForSection(int i) {
        // A linear scan that returns the first match, or -1 when no key starts with that
        // character. Because getView calls it, drawing each row costs time linear in the list
        // size.
        for (int j = 0; j < mContactsList.size(); ++j) {
            if (mContactsList.get(j).getPhonetic().charAt(0) == i) {
                return j;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int i) {
        // A null or empty list gives -1.
        if (mContactsList != null && mContactsList.size() > 0) {

            // The char widens to its int code, so 'B' becomes 66.
            return mContactsList.get(i).getPhonetic().charAt(0);
        }

        return -1;
    }

    //获得屏幕宽度减去90dp
    private int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels minus 90dp converted to pixels.
        return dm.widthPixels - UZUtility.dipToPix(90);
    }

    /**
     * Caches a row's child views; stored as the row's tag and read back when the row is recycled.
     */
    static class ViewHolder {
        LinearLayout indexLayout;
        TextView index;
        CircleTextView icon;
        TextView name;
        CircleImageView iconImage;
        TextView remark;
        ImageView checkBtn;
        View itemDivider;
    }
}
