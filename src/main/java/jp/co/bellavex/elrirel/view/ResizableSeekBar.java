package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class ResizableSeekBar extends AppCompatSeekBar{
    public ResizableSeekBar(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    // Re-applies size-dependent drawing for the current width and height.
    public void notifySizeChanged(){
        // Old sizes are passed as 0, so the callback treats this as a resize from nothing.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }
}
