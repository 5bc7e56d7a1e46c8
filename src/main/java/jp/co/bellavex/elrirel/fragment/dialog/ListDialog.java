/*
 * A single-choice dialog that lists SelectItem rows, each with a title, an optional detail and a
 * radio button, and returns the chosen item's value. The Builder stores the title, the list and
 * the preselected item in the arguments bundle under the same keys that loadArguments reads back.
 * Checked state lives in the ListView. getView and updateCheckedState copy it onto the radio
 * buttons, and the positive button stays disabled until a row is checked. After the first layout
 * the list is shrunk to at most four rows, and both buttons report through sendResult.
 */
package jp.co.bellavex.elrirel.fragment.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.view.StableIdArrayAdapter;

/**
 * List形式でアイテムを選択するダイアログ
 * <p>
 * 使う場合は SelectItem をExtendsする
 * <p>
 */
public class ListDialog extends BaseDialogFragment {

    /**
     * Held as fields because loadArguments, the click listeners and resizeListHeight all reach
     * them after onCreateView has set them.
     */
    private ItemAdapter adapter;
    private ListView listView;
    private View positiveButton;

    /**
     * Reapplies the arguments bundle through loadArguments, which dereferences positiveButton, so
     * it relies on onCreateView having already run.
     */
    @Override
    public void onPrepare() {
        loadArguments();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window title bar; the title is set through setDialogTitle in loadArguments
        // instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Fills the dialog from its arguments once the views exist, since loadArguments uses
        // adapter, listView and positiveButton.
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_list, container, false);

        positiveButton = view.findViewById(R.id.positive_btn);
        positiveButton.setOnClickListener(clickListener);

        View negativeButton = view.findViewById(R.id.negative_btn);
        // The negative button is made visible here so the user can cancel without choosing.
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(clickListener);

        adapter = new ItemAdapter(getContext());

        listView = view.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                io.karte.android.visualtracking.b.c_2.a("android.widget.AdapterView$OnItemClickListener#onItemClick",
                        new Object[]{adapterView, view, new Integer(position), new Long(l)});
                // Radio buttons of rows already on screen are updated by hand because getView only
                // reruns when rows are rebound; setItemChecked then records the choice that the
                // positive button reads.
                updateCheckedState(position);
                listView.setItemChecked(position, true);
                positiveButton.setEnabled(true);
            }
        });
        // Row heights are only known after layout, so the resize waits for the first global
        // layout. The listener unregisters itself so it runs once; without the removal it would
        // fire on every later layout.
        listView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                listView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                resizeListHeight();
            }
        });

        return view;
    }

    private void loadArguments() {
        // Positive starts disabled and is enabled again only when a preselected item is found
        // below or a row is clicked.
        positiveButton.setEnabled(false);

        Bundle bundle = getArguments();
        // Each missing piece ends loading early: no bundle means no title, no list means an empty
        // dialog, and no usable selection leaves nothing checked.
        if (bundle == null) return;

        setDialogTitle(bundle.getString("title"));

        if (!bundle.containsKey("list")) return;

        // Unchecked cast; Builder.putList stores the list as an ArrayList of SelectItem under this
        // key.
        List<SelectItem> list = (List<SelectItem>) bundle.getSerializable("list");
        if (list == null || list.isEmpty()) return;

        adapter.addAll(list);

        if (!bundle.containsKey("selected")) return;

        SelectItem selected = (SelectItem) bundle.getSerializable("selected");
        if (selected == null) return;

        // Looked up through the adapter; a negative result means the preselection is not in the
        // list, so nothing is checked and positive stays disabled.
        int checkedPos = adapter.getPosition(selected);
        if (checkedPos < 0) return;

        // Checks the preselected row, jumps to it and scrolls to it so it is visible when the
        // dialog opens, then lets the user confirm it unchanged.
        listView.setItemChecked(checkedPos, true);
        listView.setSelection(checkedPos);
        listView.smoothScrollToPosition(checkedPos);
        positiveButton.setEnabled(true);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
            int id = view.getId();
            switch (id) {
                case R.id.positive_btn:
                    // Positive is enabled only after a row is checked, so this position refers to
                    // a checked row.
                    int pos = listView.getCheckedItemPosition();
                    SelectItem item = adapter.getItem(pos);

                    Intent intent = new Intent();
                    // The value is cast to Serializable for the extra, so a SelectItem whose value
                    // is not Serializable throws ClassCastException here.
                    intent.putExtra("selected", (Serializable) item.getValue());

                    sendResult(Dialog.BUTTON_POSITIVE, intent);
                    break;
                case R.id.negative_btn:
                    // Cancel carries no data.
                    sendResult(Dialog.BUTTON_NEGATIVE, null);
                    break;
            }
        }
    };

    private void resizeListHeight() {
        // Size the list to show at most four rows
        int numShow = listView.getCount() > 4 ? 4 : listView.getCount();
        // Sums the heights of the first numShow laid-out children. For example, seven rows of 120
        // px give numShow 4 and a height of 480 px, while two rows give 240 px.
        int listHeight = 0;
        for (int i = 0; i < numShow; i++) {
            View view = listView.getChildAt(i);
            listHeight += view.getHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Skips setLayoutParams when the height already matches, which avoids another layout pass.
        if (params.height == listHeight) return;

        params.height = listHeight;
        listView.setLayoutParams(params);
        // After the height changes, the checked row is scrolled back into view.
        listView.smoothScrollToPosition(listView.getCheckedItemPosition());
    }

    private void updateCheckedState(int selectedPos) {
        // Only visible rows exist as children, so each child is mapped to its adapter position
        // with getPositionForView; children without a ViewHolder tag are skipped.
        for (int n = 0; n < listView.getChildCount(); n++) {
            View child = listView.getChildAt(n);
            if (child == null || child.getTag() == null) continue;

            int pos = listView.getPositionForView(child);

            ItemAdapter.ViewHolder holder = (ItemAdapter.ViewHolder) child.getTag();
            holder.radioButton.setChecked(pos == selectedPos);
        }
    }

    /**
     * Stores arguments under the keys that loadArguments reads: title, list and selected. The args
     * bundle comes from BaseBuilder.
     */
    public static class Builder<T extends SelectItem> extends BaseBuilder<Builder, ListDialog> {
        public Builder() {
            super(ListDialog.class);
        }

        public Builder<T> putSelected(T selected) {
            args.putSerializable("selected", selected);
            return this;
        }

        public Builder<T> putTitle(String title) {
            args.putString("title", title);
            return this;
        }

        public Builder<T> putList(ArrayList<T> list) {
            args.putSerializable("list", list);
            return this;
        }
    }

    /**
     * Binds SelectItem rows to layout_select_item and reuses recycled views through a ViewHolder
     * kept in the view tag, which updateCheckedState also reads.
     */
    private class ItemAdapter extends StableIdArrayAdapter<SelectItem> {

        private LayoutInflater inflater;

        public ItemAdapter(@NonNull Context context) {
            super(context);

            inflater = LayoutInflater.from(context);
        }

        class ViewHolder {

            TextView titleView;
            TextView detailView;
            AppCompatRadioButton radioButton;

            ViewHolder(View v) {
                titleView = v.findViewById(R.id.item_title);
                detailView = v.findViewById(R.id.item_detail);
                radioButton = v.findViewById(R.id.item_select_btn);

                // Tints the radio button with the selector color state list so its color follows
                // its checked state.
                ColorStateList colorList = ContextCompat.getColorStateList(getContext(), R.color.selector_btn_tint);
                CompoundButtonCompat.setButtonTintList(radioButton, colorList);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.layout_select_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SelectItem item = getItem(position);

            holder.titleView.setText(item.getTitle());

            // The detail view collapses when the item has no detail text. The else branch must
            // make it visible again because a recycled view may have been hidden for an earlier
            // item.
            if (StringUtils.isEmpty(item.getDetail())) {
                holder.detailView.setVisibility(View.GONE);
            } else {
                holder.detailView.setText(item.getDetail());
                holder.detailView.setVisibility(View.VISIBLE);
            }
            // Checked state is taken from the ListView, not from the recycled view, so a reused
            // row never keeps another row's radio state.
            int checkedPositon = listView.getCheckedItemPosition();
            holder.radioButton.setChecked(checkedPositon == position ? true : false);
            holder.radioButton.setTag(position);

            return convertView;
        }
    }

    /**
     * Serializable so that lists and selections can be stored in the arguments Bundle; the wrapped
     * value must also be Serializable for that and for the positive result. Subclasses supply the
     * title and the optional detail shown in each row.
     */
    public static abstract class SelectItem<T> implements Serializable {
        T value;

        public SelectItem(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public abstract String getTitle();

        public abstract String getDetail();
    }

}
