/*
 * Shows the device's contacts that have mobile numbers, lets the user tick them, and returns the
 * ticked ones as a Parcelable list in the "CONTACTS_DATA" extra with RESULT_OK. onCreate builds
 * the toolbar and search box, then starts a background load that queries the contacts provider.
 * That load creates the ContactAdapter on the UI thread. Item clicks toggle each contact's checked
 * flag and keep a count in the static ContactData.selectedCount, which the title shows and the
 * limit check reads. Home and Cancel finish with RESULT_CANCELED, and Done collects the checked
 * entries.
 */
package com.nordevan.MultipleContactsPicker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.nordevan.MultipleContactsPicker.util.AsyncTaskExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactPickerActivity extends AppCompatActivity {
	ListView listView;
	ContactAdapter adapter = null;
	/**
	 * Maximum number of selections, read from the "limit" extra, or -1 when the extra is absent.
	 */
	int limit;
	boolean checkAll = false;

	ProgressDialog progressDialog = null;
	/**
	 * Set in onDestroy so the load's completion does not touch the progress dialog of a destroyed
	 * activity.
	 */
	boolean destroyed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.contact_list);
		// Keeps the soft keyboard closed on entry even though the search box is visible.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		setupActionBar();

		initListView();

		loadContacts();

		setupItemClicks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both options are reset and read again from the launching intent every time the activity
		// resumes.
		this.checkAll = false;
		this.destroyed = false;
		this.limit = getIntent().getIntExtra("limit", -1);

		if (getIntent().hasExtra("CHECK_ALL"))
			this.checkAll = getIntent().getBooleanExtra("CHECK_ALL", this.checkAll);
	}



	@Override
	protected void onDestroy() {
		this.destroyed  = true;
		super.onDestroy();
	}

	public void setupActionBar() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(getResources().getString(R.string.pick_contacts));
		actionBar.setHomeButtonEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(false);

		LinearLayout linearlayoutSearchBox = (LinearLayout)findViewById(R.id.linearlayoutSearchBox);
		linearlayoutSearchBox.setVisibility(View.VISIBLE);
		
		final EditText editTextSearchBox = (EditText)findViewById(R.id.editTextSearchBox);
    	editTextSearchBox.addTextChangedListener(searchWatcher);
    	
    	ImageButton imageButtonCloseSearchBox = (ImageButton)findViewById(R.id.imageButtonCloseSearchBox);
    	imageButtonCloseSearchBox.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires searchWatcher, which filters with an empty string.
				editTextSearchBox.setText("");
			}
		});
	}

	public void initListView() {
		this.listView = (ListView) findViewById(R.id.lvContacts);
	}

	public void setupItemClicks() {

		// The counter is static and outlives any single activity, so it is zeroed here. The load
		// then adds back the contacts that start checked.
		ContactData.selectedCount = 0;
        listView.setClickable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				ContactData data = adapter.getContact(position);

				// A contact can be checked only while under the limit; unchecking is always allowed
				if(limit > 0 && limit >= ContactData.selectedCount +1 || data.checked) {

					data.checked = !data.checked;
					adapter.notifyDataSetChanged();

					if (data.checked) {
						ContactData.selectedCount++;
					} else {
						// Keeps the counter from going below zero.
						if (ContactData.selectedCount > 0) {
							ContactData.selectedCount--;
						}
					}


				}
				else {
					Toast.makeText(ContactPickerActivity.this, "You can select only " + limit + " numbers", Toast.LENGTH_LONG).show();
				}

				// The title is refreshed whether or not the click was accepted.
				ContactPickerActivity.this.updateTitle();
			}
		});

		updateTitle();
	}

	TextWatcher searchWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Filtering runs through the adapter's Filter with the current text on every change.
			adapter.getFilter().filter(s.toString());
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};


	public void updateTitle() {
		setTitle(getString(R.string.pick_contacts) + ": " + (ContactData.selectedCount));
		// Both the window title and the toolbar title show the running selection count.
		getSupportActionBar().setTitle(getString(R.string.pick_contacts) + ": " + (ContactData.selectedCount));
	}

	public void loadContacts() {
		AsyncTaskExecutor.execute(new AsyncTask<Object, Integer, Object>() {

			@Override
			protected void onPostExecute(Object result) {
				if (!destroyed && progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				// The dialog cannot be cancelled normally. Its key listener consumes every key,
				// and Back dismisses the dialog and closes the whole picker.
				progressDialog = new ProgressDialog(ContactPickerActivity.this);
				progressDialog.setIndeterminate(true);
				progressDialog.setMessage("Please wait..");
				progressDialog.setCancelable(false);
				progressDialog.show();
				progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode,
										 KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							if(progressDialog != null && progressDialog.isShowing())
								progressDialog.dismiss();

							ContactPickerActivity.this.finish();

						}
						return true;
					}
				});

				super.onPreExecute();
			}

			@Override
            protected Object doInBackground(Object... params) {

                final List<ContactData> contacts = new ArrayList<ContactData>();
				final ContentResolver cr= getContentResolver();
				// Contacts come back sorted by display name using localized collation.
				final Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, ContactsContract.Contacts.DISPLAY_NAME+" COLLATE LOCALIZED ASC");
				if (cur.getCount() > 0) {
					while (cur.moveToNext()) {
						String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
						// HAS_PHONE_NUMBER is parsed as an int, and the per-contact phone query
						// runs only when it is above 0.
						if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
							Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID +" = ?", new String[]{id}, null);
							while (pCur.moveToNext()) {
								int phoneType = pCur.getInt(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
								// All non-digits are stripped. Only mobile-type numbers with 10 or
								// more digits are kept, so "+91 98765-43210" becomes a 12-digit
								// entry and "555-1234" is dropped. Each qualifying number of a
								// contact becomes its own entry.
								String number = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll ("\\D+","");
								if(phoneType== ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE && number.length()>9){
									String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
									// Each entry starts checked or unchecked according to
									// checkAll.
									contacts.add(new ContactData(id,name,"","",number,"",checkAll));
								}
							}
							pCur.close();
						}
					}


				}
				cur.close();
				// The adapter and list view must be touched on the UI thread. The adapter == null
				// check makes only the first completed load install the list. It then counts the
				// entries that start checked into the static counter.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(adapter ==null){
							ArrayList<ContactData> cdList = new ArrayList<ContactData>(contacts);
							adapter = new ContactAdapter(ContactPickerActivity.this,cdList,limit);
							listView.setAdapter(adapter);
							for (ContactData cd : cdList) {
								if (cd.checked) {
									ContactData.selectedCount++;
								}
							}
							updateTitle();
						}
					}
				});



				return null;
            }
        }, (Object[]) null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_select, menu);
		// The search menu item is removed right after inflation, and the search box stays visible
		// from setupActionBar instead.
		menu.removeItem(R.id.menu_search);
		super.onCreateOptionsMenu(menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			// Going home returns RESULT_CANCELED with no data.
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			return true;
		}
		else if (id == R.id.menu_search) {
			LinearLayout linearlayoutSearchBox = (LinearLayout)findViewById(R.id.linearlayoutSearchBox);
			if (linearlayoutSearchBox.getVisibility() == View.GONE) {}
			return true;
		}
		else if (id == R.id.menu_done) {
			returnSelectedContacts();
			return true;
		}
		else if (id == R.id.menu_cancel) {
			setResult(Activity.RESULT_CANCELED, null);
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Walks adapter.contactList in order, keeps the entries whose checked flag is set, and returns
	 * them with RESULT_OK before finishing. This fails if Done is pressed before the adapter
	 * exists.
	 */
	public void returnSelectedContacts() {
		Intent data = new Intent();
		Iterator<ContactData> iterator = adapter.contactList.iterator();
		ArrayList<ContactData> cdList = new ArrayList<ContactData>();
		while(iterator.hasNext()) {
			ContactData cd = iterator.next();
			if (cd.checked) {
				cdList.add(cd);
			}
		}

		data.putParcelableArrayListExtra("CONTACTS_DATA", cdList);
		setResult(Activity.RESULT_OK, data);
		finish();
	}
}
