/*
 * Adds a checked state to a text view. setChecked and toggle change a flag and refresh the
 * drawable state, and onCreateDrawableState adds state_checked while the flag is set, so
 * state-list drawables and colors can react. SavedState carries the flag through instance-state
 * save and restore.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

public class CheckableTextView extends AppCompatTextView implements Checkable {
    private boolean checked;

    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @see android.widget.Checkable#isChecked()
     */
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks the parent for extra slots so state_checked can be merged into the returned array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    /**
     * @see android.view.View#onRestoreInstanceState(android.os.Parcelable)
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The cast expects the SavedState built by onSaveInstanceState; setChecked then refreshes
        // the drawable state from the restored flag.
        CheckableTextView.SavedState savedState = (CheckableTextView.SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        setChecked(savedState.checked);
        requestLayout();
    }

    /**
     * @see android.view.View#onSaveInstanceState()
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        CheckableTextView.SavedState savedState = new CheckableTextView.SavedState(superState);
        savedState.checked = isChecked();
        return savedState;
    }

    /**
     * @see android.widget.Checkable#setChecked(boolean)
     */
    @Override
    public void setChecked(boolean checked) {
        // Setting the current value does nothing, so refreshDrawableState runs only on a real
        // change.
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
        }
    }

    /**
     * @see android.widget.Checkable#toggle()
     */
    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /**
     * Writes the checked flag after the parent's state; the Parcel constructor reads it back in
     * that same order.
     */
    static class SavedState extends BaseSavedState {
        boolean checked;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // readValue returns the Boolean that writeValue stored, unboxed into the field.
            checked = (Boolean)in.readValue(CheckableTextView.SavedState.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeValue(checked);
        }

        @Override
        public String toString() {
            return "CheckableTextView.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + " checked=" + checked + "}";
        }

        /**
         * Android's Parcelable mechanism looks up this static CREATOR field to rebuild SavedState
         * objects from a Parcel.
         */
        public static final Parcelable.Creator<CheckableTextView.SavedState> CREATOR
                = new Parcelable.Creator<CheckableTextView.SavedState>() {
            public CheckableTextView.SavedState createFromParcel(Parcel in) {
                return new CheckableTextView.SavedState(in);
            }

            public CheckableTextView.SavedState[] newArray(int size) {
                return new CheckableTextView.SavedState[size];
            }
        };
    }
}
