/*
 * Gathers the relations picked on the activity's five list fragments and sends one delete request
 * for all of them, or shows a toast when nothing is picked. The picked entries are joined into two
 * pipe-separated strings, one of types and one of object ids, in the same order. A loading
 * indicator is shown once the request has been issued.
 */
package com.zenvevel.android.view;

import android.view.View;
import android.widget.Toast;

import com.zenvevel.android.R;
import com.zenvevel.android.data.RelatedRequest;
import com.zenvevel.android.fragments.chat.DatingHallCancelRelationListFm;
import com.zenvevel.android.request.RoomRequests;
import com.zenvevel.android.util.ui.CustomToast;

import java.util.HashMap;
import java.util.Iterator;

final class DatingHallCancelRelationSubmitListener implements View.OnClickListener
{

	final DatingHallCancelRelationActivity activity;

	DatingHallCancelRelationSubmitListener(DatingHallCancelRelationActivity activity)
	{
		this.activity = activity;

	}

	/*
	 *@see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View v)
	{
		// Fragments 0 to 4 must all be DatingHallCancelRelationListFm. putAll runs in tab order,
		// so when a key appears in two tabs the later tab's request wins.
		HashMap<String, RelatedRequest> memberMap = ((DatingHallCancelRelationListFm) activity.fragments.get(0)).getRequestMap();
		memberMap.putAll(((DatingHallCancelRelationListFm) activity.fragments.get(1)).getRequestMap());
		memberMap.putAll(((DatingHallCancelRelationListFm) activity.fragments.get(2)).getRequestMap());
		memberMap.putAll(((DatingHallCancelRelationListFm) activity.fragments.get(3)).getRequestMap());
		memberMap.putAll(((DatingHallCancelRelationListFm) activity.fragments.get(4)).getRequestMap());

		if (memberMap.size() > 0)
		{
			RoomRequests roomRequests = new RoomRequests(activity.appContext, activity.handler);
			StringBuffer ridSb = new StringBuffer();
			StringBuffer mridSb = new StringBuffer();

			RelatedRequest req;
			Iterator<String> iter = memberMap.keySet().iterator();
			while (iter.hasNext())
			{
				req = memberMap.get(iter.next());
				// Null values are skipped, which keeps the two strings aligned entry for entry.
				if (req != null)
				{
					ridSb.append(req.getType()).append("|");
					mridSb.append(req.getObjId()).append("|");
				}
			}

			// The trailing "|" is cut from each string, so types 1 and 2 with ids 7 and 9 give
			// "1|2" and "7|9". roomId must parse as a long, or parseLong throws
			// NumberFormatException.
			roomRequests.deleteRoomObject(Long.parseLong(activity.roomId), ridSb.substring(0, ridSb.length() - 1), mridSb.substring(0, mridSb.length() - 1));

			activity.showLoading();

		} else
		{
			CustomToast.makeToastById(activity, R.string.dating_hall_please_select_relation, Toast.LENGTH_SHORT);
		}
	}

}
