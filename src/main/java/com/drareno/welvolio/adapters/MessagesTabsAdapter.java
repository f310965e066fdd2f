/*
 * Provides the two message tabs, each a new MessagesFragment carrying a short "direction"
 * argument. Position 0 gets direction 1 and position 1 gets direction 2. Any other index returns
 * null, and getCount is fixed at 2.
 */
package com.drareno.welvolio.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.drareno.welvolio.MessagesFragment;

public class MessagesTabsAdapter extends FragmentPagerAdapter {

	public MessagesTabsAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {

		Bundle data = new Bundle();
		MessagesFragment messagesFragment;

		// Only the stored direction value differs between the two tabs; the fragment class and
		// argument key are the same.
		switch (index) {
		case 0:
			// Messages List Inbox
			data.putShort("direction", (short) 1);
			messagesFragment = new MessagesFragment();
			messagesFragment.setArguments(data);

			break;
		case 1:
			// Messages List Sent
			data.putShort("direction", (short) 2);
			messagesFragment = new MessagesFragment();
			messagesFragment.setArguments(data);
			break;
		default:
			messagesFragment = null;

		}

		return messagesFragment;
	}

	@Override
	public int getCount() {
		// get item count - equal to number of tabs
		return 2;
	}

}
