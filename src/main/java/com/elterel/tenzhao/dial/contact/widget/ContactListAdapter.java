package com.elterel.tenzhao.dial.contact.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.elterel.tenzhao.R;

import java.util.List;

/**
 * Base adapter of the contact lists. Rows are inflated from the layout given to the
 * constructor and filled by populateDataForRow. Rows are grouped by their index letter: the
 * first row of each letter shows the letter in its sectionTextView (if the row layout has one),
 * and ContactListViewImpl's index bar jumps to a letter through the SectionIndexer. In search
 * mode the letters are hidden.
 */
public abstract class ContactListAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The letters of the index bar, in list order.
     */
    public static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private final Context context;
    private final int resource;
    private final List<ContactItemInterface> items;
    private boolean inSearchMode = false;

    public ContactListAdapter(Context context, int resource, List<ContactItemInterface> items) {
        this.context = context;
        this.resource = resource;
        this.items = items;
    }

    public void setInSearchMode(boolean inSearchMode) {
        this.inSearchMode = inSearchMode;
    }

    /**
     * Fills one row. rowView is the inflated row layout, item the row's contact.
     */
    public abstract void populateDataForRow(View rowView, ContactItemInterface item, int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public ContactItemInterface getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        TextView sectionView = (TextView) rowView.findViewById(R.id.sectionTextView);
        if (sectionView != null) {
            String letter = indexLetter(getItem(position));
            if (!inSearchMode && (position == 0 || !letter.equals(indexLetter(getItem(position - 1))))) {
                sectionView.setText(letter);
                sectionView.setVisibility(View.VISIBLE);
            } else {
                sectionView.setVisibility(View.GONE);
            }
        }
        populateDataForRow(rowView, getItem(position), position);
        return rowView;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    /**
     * The first row under the given letter; a letter without rows gives the first row of the
     * next letter that has rows, or the last row.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        int count = getCount();
        for (int section = Math.max(0, sectionIndex); section < SECTIONS.length(); section++) {
            for (int i = 0; i < count; i++) {
                if (getSectionForPosition(i) == section) {
                    return i;
                }
            }
        }
        return Math.max(0, count - 1);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return 0;
        }
        return SECTIONS.indexOf(indexLetter(getItem(position)));
    }

    /**
     * The row's index letter in upper case; anything but A to Z is "#".
     */
    static String indexLetter(ContactItemInterface item) {
        String index = item == null ? null : item.getItemForIndex();
        if (index == null || index.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(index.charAt(0));
        if (c < 'A' || c > 'Z') {
            return "#";
        }
        return String.valueOf(c);
    }
}
