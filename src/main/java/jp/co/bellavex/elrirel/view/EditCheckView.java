/*
 * Extends EditText with a right-side compound icon that marks the input as valid (check) or
 * invalid (warning), and forwards text changes to an optional OnInputListener. initIcons prepares
 * both drawables once and installs a TextWatcher that passes each callback to the current
 * listener, skipping it while none is set. setValidationIcon, setShowCheckIcon, setShowWarningIcon
 * and clearIcons all work by replacing the whole set of compound drawables.
 */
package jp.co.bellavex.elrirel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import jp.co.bellavex.elrirel.R;

@SuppressLint("AppCompatCustomView")
public class EditCheckView extends EditText{
    /**
     * Only onAfterTextChanged must be implemented; the other two callbacks default to doing
     * nothing.
     */
    public abstract static class OnInputListener{
        public void onBeforeTextChanged(EditCheckView editText, CharSequence s, int start, int count, int after){}
        public abstract void onAfterTextChanged(EditCheckView editText, Editable s);
        public void onTextChanged(EditCheckView editText, CharSequence s, int start, int before, int count){}
    }

    private Drawable checkIcon;
    private Drawable warningIcon;
    private OnInputListener inputListener;

    public EditCheckView(Context context, AttributeSet attrs){
        super(context, attrs);
        initIcons();
    }

    /**
     * Wrapping and mutating gives this view its own drawable instances, so tint or state changes
     * made to them do not reach other users of the same resources.
     */
    private void initIcons(){
        checkIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.icon_check)).mutate();
        warningIcon = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), R.drawable.icon_error)).mutate();
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if(inputListener == null)
                    return;
                inputListener.onBeforeTextChanged(EditCheckView.this, s, start, count, after);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(inputListener == null)
                    return;
                inputListener.onTextChanged(EditCheckView.this, s, start, before, count);
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(inputListener == null)
                    return;
                inputListener.onAfterTextChanged(EditCheckView.this, s);
            }
        });
    }

    /**
     * Passing resource id 0 on every side removes all four compound drawables.
     */
    public void clearIcons(){
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Index 2 of getCompoundDrawables is the right-side drawable, the slot where the check and
        // warning icons are placed.
        final Drawable icon = getCompoundDrawables()[2];

        if(icon != null && event.getAction() == MotionEvent.ACTION_UP)
            if(event.getRawX() >= getRight() - icon.getBounds().width()) {
            } else
                return super.onTouchEvent(event);

        return super.onTouchEvent(event);
    }

    public void setOnInputListener(OnInputListener inputListener){
        this.inputListener = inputListener;
    }

    /**
     * Hiding clears every side, so setShowCheckIcon(false) also removes a warning icon.
     */
    public void setShowCheckIcon(boolean show){
        if(show)
            setCompoundDrawablesWithIntrinsicBounds(null, null, checkIcon, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setShowWarningIcon(boolean show){
        if(show)
            setCompoundDrawablesWithIntrinsicBounds(null, null, warningIcon, null);
        else
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    /**
     * Only ever sets an icon; call clearIcons to remove it.
     */
    public void setValidationIcon(boolean valid){
        if(valid)
            setShowCheckIcon(true);
        else
            setShowWarningIcon(true);
    }
}
