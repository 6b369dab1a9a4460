package com.ralnono.tester.lbs;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnono.tester.R;

import java.util.ArrayList;
import java.util.List;

public class DebugView extends ListView {

    /** The maximum number of lines before the log deletes the oldest */
    public static int MAX_LINES = 50;

    /** The color of the log */
    private int textColor;

    /** The list of logs to display */
    private List<String> lines;

    /** The adapter for this view */
    private LogAdapter adapter;

    public DebugView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DebugView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DebugView(Context context) {
        super(context);
        init();
    }

    /** Initialize the view */
    private void init() {
        this.textColor = getContext().getResources().getColor(R.color.is_pink);
        this.lines = new ArrayList<String>();
        this.adapter = new LogAdapter();
        this.setAdapter(adapter);
    }

    /**
     * Add a message to the log
     * @param message the message to add to the log view
     */
    public void addLine(final String message) {
        ((Activity) getContext()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The oldest line (index 0) is dropped once the cap is reached, so the list stays at
                // MAX_LINES entries.
                if (lines.size() == MAX_LINES) lines.remove(0);
                lines.add(message);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /** The adapter for the log view */
    private class LogAdapter extends BaseAdapter {

        @Override
        public int getCount() { return lines.size(); }

        @Override
        public Object getItem(int i) { return lines.get(i); }

        @Override
        public long getItemId(int i) { return 0; }

        /**
         * Rows are mapped in reverse order. With 3 lines, row 0 shows lines.get(2) and row 2 shows
         * lines.get(0).
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            // A new TextView is created only when there is no recycled view, so the text color is
            // set once per view.
            if (view == null) {
                view = new TextView(getContext());
                ((TextView) view).setTextColor(textColor);
            }
            // Newest lines are shown first
            int dtm = lines.size() - 1 - index;
            ((TextView) view).setText("" + getItem(dtm));
            return view;
        }
    }
}
