package com.elterel.tenzhao.dial.contact.widget;

import android.os.Parcelable;

/**
 * A row of the contact lists. getItemForIndex gives the index letter the list groups the row
 * under ("A" to "Z", or "#"); getDisplayInfo gives the text the row is shown and searched by.
 */
public interface ContactItemInterface extends Parcelable {

    String getItemForIndex();

    String getDisplayInfo();
}
