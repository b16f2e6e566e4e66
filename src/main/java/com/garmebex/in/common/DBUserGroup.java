/*
 * Reads and writes group, member and trip-sharing rows in the app's SQLite database through
 * DataBaseHelper. Every data method calls open(), which prepares the helper and puts a readable
 * database in the shared mDb field. Most write methods then replace mDb with a writable database
 * and close it when done, so calls on one instance must not overlap. Member writes take the group
 * id from groupId(), which is the first UserGroup row, and skip phone numbers that are already
 * stored. Most failures are caught and logged, becoming false, 0 or a partial list.
 */
package com.garmebex.in.common;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.garmebex.in.entities.Group;
import com.garmebex.in.entities.GroupMember;
import com.garmebex.in.entities.ShareModel;
import com.garmebex.in.entities.TripData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DBUserGroup {

	protected static final String TAG = "DBUSERGROUP";
	private final Context mContext;
	private DataBaseHelper mDbHelper;
	private SQLiteDatabase mDb;

	public DBUserGroup(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	/**
	 * Asks the helper to create the database. An IOException is logged and rethrown as an Error,
	 * which callers that catch Exception will not catch.
	 */
	public DBUserGroup createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			DeBug.showLog(TAG, mIOException.toString()
					+ "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * The helper is opened and closed once before getReadableDatabase is called. The handle is
	 * left in mDb, and the caller must close it.
	 */
	public DBUserGroup open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();

		} catch (SQLException mSQLException) {
			DeBug.showLog(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	public void close() {
		mDbHelper.close();
	}


	/**
	 * Returns true when the statements ran and false on any exception. check() is true only when
	 * no UserGroup row has this groupId, so an existing group keeps its row while its members are
	 * still added. Members are matched by phone number across all groups. A number already in
	 * GroupMembers, or one repeated earlier in the same list, is skipped; for example, a list with
	 * the same number twice inserts one row.
	 */
	public  Boolean createGroup(Group group ) {
		Boolean success = false;
		// The id is concatenated into the SQL text. check opens and closes its own connection
		// before this method opens another one.
		boolean checkGroup=check(String.format("select count(*) from  UserGroup where groupId ="+group.getGroupId()));
		final List<GroupMember> memberList =group.getMemberList();
		try {
			open();
			mDb=mDbHelper.getWritableDatabase();
			if(checkGroup) {
				String sql = "INSERT INTO UserGroup (groupId,groupName,groupDesc,date) "
								+ "VALUES (?,?,?,?)";
				mDb.execSQL(sql, new Object[]{String.valueOf(group.getGroupId()),
								String.valueOf(group.getGroupName()),
								String.valueOf(group.getGroupDesc()),
								String.valueOf(group.getGroupDate())});
			}

			if(memberList!=null && !memberList.isEmpty()){
				for (int c = 0; c <memberList.size() ; c++) {
					GroupMember member =memberList.get(c);
					String memberName="Unknown";
					// The contact name is stored in firstName in place of the member's own first
					// name. A null phone number throws, which makes the whole call return false. A
					// null result from the lookup is written as the text "null" by String.valueOf.
					if(!member.getMemberPhoneNo().equals(""))memberName=SendSMS.getContactName(member.getMemberPhoneNo(),mContext);
					if(memberName!= null && memberName.equals(""))memberName="Unknown";
					String selectUser="select count(*) from  GroupMembers where phoneNo = ?";
					Cursor C=mDb.rawQuery(selectUser, new String[]{String.valueOf(member.getMemberPhoneNo())});
					boolean isNew = C.moveToFirst() && C.getInt(0)==0;
					C.close();
					if(isNew){
						String	sql = "INSERT INTO GroupMembers (user_id,groupId,firstName,lastName,phoneNo,emailId,status,createDate,modifiedDate) "
								+ "VALUES (?,?,?,?,?,?,?,?,?)";
						DeBug.showLog("Query For Insert GroupMember",sql);
						mDb.execSQL(sql, new Object[]{member.getUserId(),
								group.getGroupId(),
								String.valueOf(memberName),
								String.valueOf(member.getLastName()),
								String.valueOf(member.getMemberPhoneNo()),
								String.valueOf(member.getMemberEmailId()),
								String.valueOf(member.getMemberStatus()),
								String.valueOf(member.getDate()),
								String.valueOf(member.getModifiedDate())});
					}
				}

			}
			// If an exception occurs, this close is skipped and the catch closes the database
			// instead.
			mDb.close();
			success = true;
		}  catch (Exception e) {
			success = false;
			if (mDb != null && mDb.isOpen()) mDb.close();
			DeBug.showLog("insertRecentSearch Mathod error",
					"Can not insert station information");
		}
		return success;
	}


	/**
	 * Runs the caller's query unchanged, so the query must select groupId, firstName, lastName,
	 * phoneNo, user_id and status. A missing column makes getColumnIndex return -1 and the read
	 * throw; the error is logged and the rows read so far are returned. The list is created first,
	 * so a failed open returns an empty list rather than null.
	 */
	public List<GroupMember> returnMemberList(String GetQuerry) {
		List<GroupMember> groups = null;
		try {
			groups = new ArrayList<GroupMember>();
			mDb = open().mDb;
			Cursor cursor = mDb.rawQuery(GetQuerry, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						GroupMember member = new GroupMember();
						member.setGroupId(cursor.getInt(cursor.getColumnIndex("groupId")));
						member.setFirstName(cursor.getString(cursor.getColumnIndex("firstName")));
						member.setLastName(cursor.getString(cursor.getColumnIndex("lastName")));
						member.setMemberPhoneNo(cursor.getString(cursor.getColumnIndex("phoneNo")));
						member.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
						member.setMemberStatus(cursor.getInt(cursor.getColumnIndex("status")));
						groups.add(member);

					} while (cursor.moveToNext());
				}
				cursor.close();
				mDb.close();
			}
		} catch (Exception e) {
			DeBug.showLog("return to Approve Member",e+"");
		}
		return groups;
	}

	/**
	 * Executes the statement text as given and returns true. Unlike the other methods here, it
	 * lets exceptions reach the caller.
	 */
	public Boolean delete(String query){
		open();
		mDb=mDbHelper.getWritableDatabase();
		mDb.execSQL(query);
		mDb.close();
		return true;
	}

	/**
	 * Returns the groupId of the first row the query yields, with no ordering, or 0 when the table
	 * is empty or an error occurs. The connection is closed only when a cursor comes back.
	 */
	public int groupId(){
		int id=0;
		try {
			Cursor cursor;
			mDb = open().mDb;
			cursor = mDb.rawQuery("Select groupId from UserGroup",
					null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					id=cursor.getInt(cursor
							.getColumnIndex("groupId"));
				}
				cursor.close();
				mDb.close();
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return id;
	}


	/**
	 * Expects a count query and returns true only when the first column of the first row is 0; for
	 * example, a "select count(*)" that finds no matching row gives true. Any error gives false,
	 * and the database is closed on both paths.
	 */
	public boolean check(String countSQL) {
		SQLiteDatabase db = null;
		boolean results=false;
		try {
			db = open().mDb;
			Cursor cursor = db.rawQuery(countSQL,null);
			if (cursor.moveToFirst() && cursor.getInt(0)==0)results=true;
			cursor.close();
		}catch (Exception e){
			e.getMessage();
		}
		if(db!=null)db.close();
		return results;
	}

	/**
	 * Replaces every GroupMembers row, from all groups, with the given list, and gives each row
	 * the id from groupId(). groupId() runs before open() because it closes mDb itself. The delete
	 * and the inserts run without a transaction, so an exception partway leaves the rows written
	 * so far. A null list returns false after the delete has already run.
	 */
	public  Boolean updateMemberList(List<GroupMember> memberlist) {
		Boolean success = false;
		final List<GroupMember> memberList =memberlist;
		GroupMember member;
		int groupId=groupId();
		try {
			open();
			mDb=mDbHelper.getWritableDatabase();
				mDb.execSQL("delete from GroupMembers");

			String sql;
			for (int c = 0; c <memberList.size() ; c++) {
				member =memberList.get(c);
				// a member without a phone number is stored as "Unknown"
				String memberName="Unknown";
				if(!member.getMemberPhoneNo().equals(""))memberName=SendSMS.getContactName(member.getMemberPhoneNo(),mContext);
				if(memberName!= null && memberName.equals(""))memberName="Unknown";

				sql ="INSERT INTO GroupMembers (user_id,groupId,firstName,lastName,phoneNo,emailId,status,createDate,modifiedDate) "
							+ "VALUES (?,?,?,?,?,?,?,?,?)";
				DeBug.showLog("Query For Insert GroupMember",sql);
				mDb.execSQL(sql, new Object[]{member.getUserId(),
							groupId,
							String.valueOf(memberName),
							String.valueOf(member.getLastName()),
							String.valueOf(member.getMemberPhoneNo()),
							String.valueOf(member.getMemberEmailId()),
							String.valueOf(member.getMemberStatus()),
							String.valueOf(member.getDate()),
							String.valueOf(member.getModifiedDate())});

			}

			success = true;
		}  catch (Exception e) {
			e.printStackTrace();
			success = false;
		}finally {
			mDb.close();
		}
		return success;
	}
	/**
	 * Records that a trip was shared with each member. For every phone number with no tripshared
	 * row for this trip, it inserts a row stamped with the current time as Date text. getShareData
	 * must return a TripData; otherwise the cast throws and the method returns false. The trip id
	 * is formatted into the SQL with %d, while the phone number is bound as a parameter.
	 */
	public Boolean insertTripShared(ShareModel shareModel) {
		Boolean success = false;
		TripData tripData;
		try {
			List<GroupMember> membersList = shareModel.getEnduser();
			tripData =(TripData) shareModel.getShareData();
			open();
			mDb=mDbHelper.getWritableDatabase();

			for(GroupMember groupMember:membersList) {
				String phoneNo = groupMember.getMemberPhoneNo();
				int tripId = tripData.getTripId();
				String selectUser = String.format("select count(*) from  tripshared where trip_id =%d AND  phoneNo= ?", tripId);
				Cursor C = mDb.rawQuery(selectUser, new String[]{String.valueOf(phoneNo)});
				boolean isNew = C.moveToFirst() && C.getInt(0) == 0;
				C.close();
				if (isNew) {
					String sql = "INSERT  INTO  tripshared (trip_id,phoneNo,date) VALUES (?,?,?)";
					mDb.execSQL(sql, new Object[]{tripId,
							String.valueOf(phoneNo),
							String.valueOf(Calendar.getInstance().getTime())});
				}
			}
			mDb.close();
			success = true;

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
			if (mDb != null && mDb.isOpen()) mDb.close();
		}
		return success;
	}

	/**
	 * Adds one member under the first group's id unless the phone number already exists in
	 * GroupMembers. Unlike the list methods, it stores the member's own first name rather than a
	 * contact lookup. It returns true even when the row was skipped as a duplicate.
	 */
	public  Boolean createUser(GroupMember member) {
		Boolean success = false;
		final GroupMember userdetail =member;
		int id=groupId();
		try {
			open();
			mDb=mDbHelper.getWritableDatabase();
				String selectUser="select count(*) from  GroupMembers where phoneNo = ?";
				Cursor C=mDb.rawQuery(selectUser, new String[]{String.valueOf(userdetail.getMemberPhoneNo())});
				boolean isNew = C.moveToFirst() && C.getInt(0)==0;
				C.close();
				if(isNew){
				String sql = "INSERT INTO GroupMembers (user_id,groupId,firstName,lastName,phoneNo,emailId,status,createDate,modifiedDate) "
								+ "VALUES (?,?,?,?,?,?,?,?,?)";

				mDb.execSQL(sql, new Object[]{
						userdetail.getUserId(),
						id,
						String.valueOf(userdetail.getFirstName()),
						String.valueOf(userdetail.getLastName()),
						String.valueOf(userdetail.getMemberPhoneNo()),
						String.valueOf(userdetail.getMemberEmailId()),
						String.valueOf(userdetail.getMemberStatus()),
						String.valueOf(userdetail.getDate()),
						String.valueOf(userdetail.getModifiedDate())});
			}
			mDb.close();
			success = true;
		}catch (Exception e){
			e.printStackTrace();
			success=false;
		}
		return success;
	}
}
