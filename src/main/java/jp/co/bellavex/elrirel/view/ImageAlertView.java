/*
 * Shows an image with a title in a row whose height is always 9/16 of its width, and implements
 * Checkable with an extra custom "valid" drawable state. setChecked and setValidity store a flag
 * and, only when it changes, refresh the drawable state, which onCreateDrawableState extends with
 * state_checked and state_valid. Both flags are saved and restored through SavedState. Images can
 * come from attributes, a bitmap, a resource, or a Glide load from a URL.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.co.bellavex.elrirel.AttrIdGroups;
import jp.co.bellavex.elrirel.R;

public class ImageAlertView extends RelativeLayout implements Checkable{
    /**
     * State arrays merged into the drawable state so selectors can react to checked and valid.
     */
    private static final int[] CHECKED_STATE_SET = new int[]{android.R.attr.state_checked};
    private static final int[] VALID_STATE_SET = new int[]{R.attr.state_valid};

    private ImageView alertIcon;
    private TextView alertTitle;
    private boolean checked;
    private boolean valid;

    public ImageAlertView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public ImageAlertView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        // Valid is true before any drawable state is built, so state_valid is present by default.
        valid = true;

        ImageAlertView.inflate(context, R.layout.view_image_alert, this);

        alertIcon = (ImageView)findViewById(R.id.alert_icon);
        alertTitle = (TextView)findViewById(R.id.alert_title);

        if(attrs == null)
            return;

        // Index 1 is read as the title and index 0 as the image, matching the order of
        // AttrIdGroups.imageAlertViewAttrs.
        TypedArray array = context.obtainStyledAttributes(attrs, AttrIdGroups.imageAlertViewAttrs, 0, 0);
        setTitle(array.getString(1));
        alertIcon.setImageDrawable(array.getDrawable(0));
        array.recycle();
    }

    public boolean isValid(){
        return valid;
    }

    /**
     * If the load fails, Glide shows errorResId instead; the request is tied to this view's
     * lifecycle.
     */
    public void loadImage(String url, int errorResId){
        Glide.with(ImageAlertView.this)
                .load(url)
                .apply(RequestOptions.errorOf(errorResId))
                .into(alertIcon);
    }

    public boolean isChecked(){
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace){
        // Reserves two extra slots, one for each custom state merged below; mergeDrawableStates
        // needs that free space in the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (isChecked())
            RelativeLayout.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        if(isValid())
            RelativeLayout.mergeDrawableStates(drawableState, VALID_STATE_SET);

        return drawableState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        // Height is forced to exactly width × 0.5625, for example 320 px wide gives 180 px tall,
        // whatever height the parent offers.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
                (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.5625f),   // 16:9
                MeasureSpec.EXACTLY));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state){
        // Assumes the state came from onSaveInstanceState below; the setters refresh the drawable
        // state only if a value differs.
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setChecked(ss.checked);
        setValidity(ss.valid);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState(){
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.checked = isChecked();
        ss.valid = isValid();
        return ss;
    }

    /**
     * Skipping equal values avoids needless refreshDrawableState calls.
     */
    public void setChecked(boolean checked){
        if(this.checked != checked){
            this.checked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public void setEnabled(boolean enabled){
        // Disabled views are dimmed to half opacity besides losing enabled state.
        if(enabled)
            this.setAlpha(1.0f);
        else
            this.setAlpha(0.5f);
        super.setEnabled(enabled);
    }

    public void setImageBitmap(Bitmap bitmap){
        alertIcon.setImageBitmap(bitmap);
    }

    public void setImageResource(int resId){
        alertIcon.setImageResource(resId);
    }

    public void setTitle(String title){
        alertTitle.setText(title);
    }

    public void setValidity(boolean valid){
        if(this.valid != valid){
            this.valid = valid;
            refreshDrawableState();
        }
    }

    public void toggle(){
        setChecked(!checked);
    }

    static class SavedState extends BaseSavedState{
        boolean checked;
        boolean valid;

        @Override
        public String toString(){
            return "CheckableTextView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + " valid=" + valid + "}";
        }

        @Override
        public void writeToParcel(Parcel out, int flags){
            super.writeToParcel(out, flags);
            // Checked is written before valid; the Parcel constructor must read them in the same
            // order.
            out.writeValue(checked);
            out.writeValue(valid);
        }

        SavedState(Parcelable superState){
            super(superState);
        }

        private SavedState(Parcel in){
            super(in);
            checked = (Boolean) in.readValue(SavedState.class.getClassLoader());
            valid = (Boolean) in.readValue(SavedState.class.getClassLoader());
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>(){
            public SavedState createFromParcel(Parcel in){
                return new SavedState(in);
            }

            public SavedState[] newArray(int size){
                return new SavedState[size];
            }
        };
    }
}
