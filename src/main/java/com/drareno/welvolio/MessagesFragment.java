/*
 * Shows one direction of stored messages in a themed list: the inbox when the "direction" argument
 * is 1, sent messages for any other value. Creating the view starts two background tasks. One
 * marks unread messages of that direction as viewed and reports their server ids. The other loads
 * the messages and fills the list, where a tap opens ViewMessageActivity with the message as JSON.
 * Both tasks read the direction field, which is set before either starts.
 */
package com.drareno.welvolio;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.drareno.welvolio.adapters.MessagesListAdapter;
import com.drareno.welvolio.dbFunctions.MessagesFunctions;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.gson.Gson;

import welvolio.Messages;

import java.util.List;

public class MessagesFragment extends Fragment 
{

	MessagesListAdapter messagesListAdapter;
	private short direction;
	
	// this method create view for your Fragment from xml file
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		
		Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_TMessages);
		
		// The fragment must be created with an arguments bundle; a missing "direction" key reads
		// as 0, which selects the sent layout.
		direction = getArguments().getShort("direction");
		
		// clone the inflater using the ContextThemeWrapper
        LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
		
		View messageInboxView;
		
		if(direction == 1)
		{
			messageInboxView = localInflater.inflate(R.layout.fragment_inbox, container, false);
		}
		else
		{
			messageInboxView = localInflater.inflate(R.layout.fragment_sent, container, false);
		}
		
		// Update Analytics for un-viewed messages
		updateAnalytics();
		
		new MessagesInboxAsyncTask(getActivity(), messageInboxView).execute("Messages");
		
		return messageInboxView;
	}

	
	private void updateAnalytics()
	{
		new AsyncTask<Void, Void, Void>()
		{

			@Override
			protected Void doInBackground(Void... params) 
			{
				
				String ids=null;
				
				Activity mActivity = getActivity();
				// The screen may be gone before this runs; the messages then stay unread until it opens again.
				if (mActivity == null)
					return null;
				
				List<Messages> unreadMessages = MessagesFunctions.getUnreadMessages(mActivity, direction);
				
				for(Messages msg: unreadMessages)
				{
					msg.setViewed(true);
					
					// Joins server ids with commas, so unread ids 12, 15 and 20 give "12,15,20";
					// with no unread messages ids stays null and no request is made.
					if(ids!=null)
						ids = ids+","+msg.getServer_id().toString();
					else
						ids = msg.getServer_id().toString();
				}
				
				if(ids!=null)
				{
					boolean response = UpdateDB.sendViewedDataToServer(mActivity, "messages", ids);
					
					// The viewed flags set in the loop are written back only when the server
					// accepts the ids; otherwise the changed objects are dropped.
					if(response)
						MessagesFunctions.updateMultiple(mActivity,unreadMessages);
				}
				
				return null;
			}
			
		}.execute(null,null,null);
		
	}
	
	
	class MessagesInboxAsyncTask extends AsyncTask<String, Void, List<Messages>>
	{
		private ProgressDialog pDialog;
		View mView;
		/**
		 * Kept from creation so the spinner, adapter, dialog and click handler all use the
		 * activity the task started with.
		 */
		FragmentActivity mActivity;
		
		public MessagesInboxAsyncTask(FragmentActivity activity, View messageInboxView)
		{
			mView = messageInboxView;
			mActivity = activity;
		}
		
		protected void onPreExecute() 
		{
			super.onPreExecute();
			pDialog = new ProgressDialog(mActivity);
			pDialog.setMessage("Loading...");
			pDialog.setIndeterminate(true);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setCancelable(true);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.show();
		}
	
		@Override
		protected List<Messages> doInBackground(String... params) 
		{			
			List<Messages> messages = MessagesFunctions.getMessagesForDirection(mActivity.getApplicationContext(), direction);
			return messages;
		}
		
		@Override
		protected void onPostExecute(List<Messages> messages) 
		{
			// Nothing is left to fill once the screen was closed or recreated meanwhile.
			if (getActivity() == null)
				return;
			if (pDialog.isShowing())
				pDialog.dismiss();
			
			if(messages!=null)
			{
				ListView lv;
				// The list id must match the layout inflated for the same direction in
				// onCreateView.
				if(direction == 1)
					lv = (ListView)mView.findViewById(R.id.lv_messagesInbox);
				else
					lv = (ListView)mView.findViewById(R.id.lv_messagesSent);
				
				messagesListAdapter = new MessagesListAdapter(mActivity, messages);
				
				lv.setAdapter(messagesListAdapter);
				
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

			        @Override
			        public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			        {
			            //get the clicked message
			            Messages message = (Messages) parent.getAdapter().getItem(position);
			            Intent intent = new Intent(mActivity, ViewMessageActivity.class);
			            Gson gson = new Gson();
			            // The message is serialized with Gson so it fits in a string extra under
			            // the "message" key.
			            String message_string = gson.toJson(message);
			            intent.putExtra("message", message_string);
			            startActivity(intent);
			        }
			    });
				
			}
			else
			{
				// A null result counts as a load failure and is shown as an error dialog whose OK
				// button only closes it.
				AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
			    .setPositiveButton("OK", null)
			    .create();
				
				alertDialog.setTitle(mActivity.getString(R.string.error_messages_title));
				alertDialog.setMessage("Please close the application and try again.");
				alertDialog.setIcon(R.drawable.error);
				alertDialog.show();
			}
					 
			
		}
		
	}
	
	

}
