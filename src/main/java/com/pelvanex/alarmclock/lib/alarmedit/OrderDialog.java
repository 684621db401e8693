/*
 * Dialog for reordering a list of labelled entries by dragging and, while a sort flag is on, for
 * marking entries with checkboxes. The constructor parses the saved order string into two lists
 * kept in the same order: items holds the labels shown, and entries holds an OrderItem with each
 * label's original index and checked flag. It then builds the header, divider, list container and
 * sort checkbox. buildList creates a new drag list and adapter whenever the flag changes, and
 * OrderDragListener applies each drop to both lists. serialize writes the state back in the format
 * loadOrder reads, and OK only marks the dialog confirmed before dismissing it.
 */
package com.pelvanex.alarmclock.lib.alarmedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.a.a.a.a_2;
import com.a.a.a.f;
import com.velvatro.batch.BaseDialog;
import com.velvatro.util.Utils;
import com.velvatro.views.TextButton;
import com.pelvanex.alarmclock.lib.DrawableResources;
import com.pelvanex.alarmclock.lib.IdResources;
import com.pelvanex.alarmclock.lib.LayoutResources;
import com.pelvanex.alarmclock.lib.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class OrderDialog extends BaseDialog {

    /**
     * Labels in current display order; both adapters are built on this list.
     */
    private List items;
    /**
     * One OrderItem per row in display order, so list position i always matches entries.get(i).
     */
    List entries;
    boolean sortEnabled;
    ArrayAdapter adapter;
    ListView listView;
    private LinearLayout container;
    final AdvancedSettingsPreference owner;
    private CheckBox checkBox;

    private boolean confirmed = false;

    public OrderDialog(final AdvancedSettingsPreference owner, Context context,
                       String[] strings, String order) {
        super(context, ResourceIds.orderdialog_title, ResourceIds.btn_ok, 0, 0,
                null);

        this.owner = owner;

        // The context is stored on the owner, and buildList and the checkbox read it from there
        // later.
        owner.context = context;
        entries = new ArrayList();
        // Has to run before the views are built, because it fills entries and items and sets
        // sortEnabled, which the checkbox and buildList read.
        loadOrder(order, strings);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(6, 0, 6, 0);
        TextButton hint = new TextButton(context);
        hint.setTextSize(18);
        hint.setText(ResourceIds.randdialog_info);
        hint.setGravity(Gravity.CENTER);
        hint.setOnClickListener(new OrderInfoClickListener(this, context));
        contentLayout.addView(hint);

        View v = new View(context);
        v.setBackgroundResource(DrawableResources.divider_prefs);
        v.setPadding(0, 3, 0, 3);
        contentLayout.addView(v, Utils.DEFAULT_VALUE, 1);

        container = new LinearLayout(context);
        contentLayout.addView(container, new LinearLayout.LayoutParams(
                Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE, 1));

        checkBox = new CheckBox(owner.context);
        checkBox.setText(ResourceIds.orderdialog_checkbox_text);
        // The state is set before the listener is attached, so this initial value does not trigger
        // a rebuild.
        checkBox.setChecked(sortEnabled);
        checkBox.setOnCheckedChangeListener(new OrderCheckedListener(this));
        contentLayout.addView(checkBox);
        setCallback(new OrderDialogCallback(this));
        buildList();
    }

    void setEntryChecked(int position, boolean checked) {
        ((OrderItem) entries.get(position)).checked = checked;
    }

    // Format: one index per entry, then the sort flag, then the indices of checked entries, all separated by '|'
    private void loadOrder(String order, String[] strings) {
        // Example: with three strings, "2|0|1|1|0" shows strings[2], strings[0], strings[1], turns
        // sorting on, and checks the entry now at position 0.
        String[] parts = order.split("\\|");

        items = new ArrayList();
        int i;
        for (i = 0; i < strings.length; i++) {
            // The first strings.length parts are indexes into strings; a missing part throws
            // ArrayIndexOutOfBoundsException and a non-numeric one throws NumberFormatException.
            int index = Integer.valueOf(parts[i]);

            OrderItem entry = new OrderItem(owner);
            entry.index = index;
            entries.add(entry);

            items.add(strings[index]);
        }

        // The post-increment moves i past the flag, so the loop below reads only checked
        // positions.
        sortEnabled = Integer.valueOf(parts[i++]) != 0;

        for (; i < parts.length; i++) {
            int index = Integer.valueOf(parts[i]);
            // Checked values are display positions in entries, not indexes into strings.
            OrderItem entry = (OrderItem) entries.get(index);
            entry.checked = true;
        }
    }

    final void setSortEnabled(boolean enabled) {
        this.sortEnabled = enabled;
        buildList();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void buildList() {
        // A new list view is built on every call, so the listeners and choice mode are set up
        // again each time and the old view is swapped out below.
        f list = new f(owner.context, null);

        a_2 manager = new a_2(list,
                IdResources.drag_handle, 1, 0);
        manager.a(true);
        list.setFloatViewManager(manager);
        list.setOnTouchListener(manager);
        list.setDropListener(new OrderDragListener(this));

        // Stored so OrderDragListener and OrderCheckListener reach the list that is currently
        // shown.
        listView = list;
        // With sorting on, rows use the checkbox layout and the saved flags are copied into the
        // list's checked state; with it off, rows have no checkboxes and the flags stay untouched
        // in entries.
        if (sortEnabled) {
            list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            adapter = new OrderItemAdapter(this, owner.context,
                    LayoutResources.list_item_drag_check, IdResources.text,
                    items);
            list.setAdapter(adapter);
            for (int i = 0; i < entries.size(); i++)
                if (((OrderItem) entries.get(i)).checked)
                    list.setItemChecked(i, true);
        } else {
            list.setChoiceMode(ListView.CHOICE_MODE_NONE);
            adapter = new ArrayAdapter(owner.context,
                    LayoutResources.list_item_drag_nocheck, IdResources.text, items);
            list.setAdapter(adapter);
        }

        // Removes the previous list first, so the container only ever shows one.
        container.removeAllViews();
        container.addView(listView, Utils.DEFAULT_VALUE, Utils.DEFAULT_VALUE);
    }

    /**
     * Writes each entry's original index in display order, then the sort flag, then the positions
     * of checked entries, which are written even when sorting is off. Example: indexes 2,0,1,
     * sorting on and position 0 checked give "2|0|1|1|0".
     */
    public String serialize() {
        String order = "";
        for (Object entry1 : entries) {
            OrderItem entry = (OrderItem) entry1;

            order += entry.index + "|";
        }

        order += sortEnabled ? "1" : "0";

        for (int i = 0; i < entries.size(); i++) {
            OrderItem e = (OrderItem) entries.get(i);
            if (e.checked)
                order += "|" + i;
        }
        return order;
    }

    void confirmAndDismiss() {
        // Set before dismiss so that OrderDialogDismissListener can tell a close through OK from
        // any other close.
        confirmed = true;
        dismiss();
    }

    public boolean isConfirmed() {
        return confirmed;
    }

}
