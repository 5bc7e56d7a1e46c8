/*
 * Provides a two-choice rating control built from a bad and a good CheckableTextView, where at
 * most one is checked by taps and the value maps to -1, 0 or 1. The one click listener shared by
 * both buttons either switches the selection from one button to the other or toggles the tapped
 * button. getRating and setRating convert between that value and the two checked states, and the
 * value is saved and restored through SavedState.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import jp.co.bellavex.elrirel.R;

public class RatingButton extends LinearLayout{
    private CheckableTextView badButton;
    private CheckableTextView goodButton;
    /**
     * Cases: neither checked, so the tapped button turns on; the other is checked, so both toggle
     * and the selection moves; the tapped one is checked, so it turns off and the rating returns
     * to 0.
     */
    private OnClickListener clickListener = new OnClickListener(){
        @Override
        public void onClick(View v){
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{v});
            final CheckableTextView button = (CheckableTextView)v;

            if(!button.isChecked() && badButton.isChecked() != goodButton.isChecked()){
                badButton.toggle();
                goodButton.toggle();
            } else
                button.toggle();
        }
    };

    public RatingButton(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public RatingButton(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        RatingButton.inflate(context, R.layout.view_rating_button, this);
        setOrientation(HORIZONTAL);

        badButton = (CheckableTextView)findViewById(R.id.bad);
        goodButton = (CheckableTextView)findViewById(R.id.good);

        badButton.setOnClickListener(clickListener);
        goodButton.setOnClickListener(clickListener);
    }

    /**
     * Bad is tested first, so if both were checked the result would be -1.
     */
    public int getRating(){
        if(badButton.isChecked())
            return -1;
        else if(goodButton.isChecked())
            return 1;
        else
            return 0;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state){
        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setRating(ss.rating);
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState(){
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        ss.rating = getRating();
        return ss;
    }

    /**
     * Any value other than -1 or 1, such as 0 or 5, leaves both buttons unchecked.
     */
    public void setRating(int rating){
        badButton.setChecked(rating == -1);
        goodButton.setChecked(rating == 1);
    }

    static class SavedState extends BaseSavedState{
        int rating;

        @Override
        public String toString(){
            return "RatingButton.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " rating=" + rating + "}";
        }

        @Override
        public void writeToParcel(Parcel out, int flags){
            super.writeToParcel(out, flags);
            // Written as a boxed Integer through writeValue, matching the Integer cast in the
            // Parcel constructor.
            out.writeValue(rating);
        }

        SavedState(Parcelable superState){
            super(superState);
        }

        private SavedState(Parcel in){
            super(in);
            rating = (Integer)in.readValue(null);
        }

        public static final Creator<SavedState> CREATOR
                = new Creator<SavedState>(){
            public SavedState createFromParcel(Parcel in){
                return new SavedState(in);
            }

            public SavedState[] newArray(int size){
                return new SavedState[size];
            }
        };
    }
}
