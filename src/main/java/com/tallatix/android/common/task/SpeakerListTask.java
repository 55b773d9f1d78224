/*
 * Refreshes the stored list of speakers from the server while keeping local download state.
 * syncSpeakers fetches the list and repeats the request once after ensureLoggedIn on status 152.
 * On status 100 it merges the list with the speakers already in SpeakerDao before saving; any
 * exception or other status returns null. onSpeakersLoaded asks a PluginActivity to reload its
 * speakers only when a response came back.
 */
package com.tallatix.android.common.task;

import android.app.Activity;

import com.tallatix.android.common.database.SpeakerDao;
import com.tallatix.android.model.SpeakerInfo;
import com.tallatix.android.model.SpeakerResponseInfo;
import com.tallatix.android.view.reader.PluginActivity;

import java.util.List;

class SpeakerListTask extends AsyncLoadTask {
    final AccountManager manager;

    SpeakerListTask(AccountManager manager, Activity context, ApiService api, String session,
                    boolean showLoading, boolean showError, boolean allowRetry) {
        super(context, api, session, showLoading, showError, allowRetry);
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object data) {
        onSpeakersLoaded((SpeakerResponseInfo) data);
    }

    @Override
    public Object doInBackground() throws Exception {
        return syncSpeakers();
    }

    public SpeakerResponseInfo syncSpeakers() throws Exception {
        try {
            SpeakerResponseInfo response = manager.http.getSpeaker();

            if (response.getResponseInfo().getStatus() == 152) {
                manager.ensureLoggedIn();
                response = manager.http.getSpeaker();
            }

            if (response.getResponseInfo().getStatus() == 100) {
                SpeakerDao dao = new SpeakerDao();
                List<SpeakerInfo> existingList = dao.getAllSpeakers();
                List<SpeakerInfo> newList;

                // Speakers are matched by ID, and a matched server entry takes the stored download
                // flag and percent; the inner loop stops at the first match.
                if (existingList != null && existingList.size() != 0) {
                    newList = response.getSpeakerInfoList();

                    for (int i = 0; i < existingList.size(); i++) {
                        SpeakerInfo existing = existingList.get(i);
                        boolean found = false;

                        for (int j = 0; j < newList.size(); j++) {
                            SpeakerInfo newItem = newList.get(j);

                            if (existing.getID().equals(newItem.getID())) {
                                newItem.setDownload(existing.isDownload());
                                newItem.setPercent(existing.getPercent());
                                newList.set(j, newItem);
                                found = true;
                                break;
                            }
                        }

                        // Keep downloaded speakers the server no longer lists; drop the others
                        if (!found) {
                            // For example, stored A (downloaded, 50%) and B (not downloaded)
                            // against a server list of A and C saves A with its 50% and C, and
                            // deletes B. Had B been downloaded, it would be appended after C.
                            if (!existing.isDownload()) {
                                dao.deleteSpeaker(existing.getID());
                            } else {
                                newList.add(existing);
                            }
                        }
                    }

                    dao.saveSpeakers(newList);
                } else {
                    // With nothing stored, the server list is saved as it came.
                    newList = response.getSpeakerInfoList();
                    dao.saveSpeakers(newList);
                }

                return response;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public void onSpeakersLoaded(SpeakerResponseInfo data) {
        // A null response, from a failure or a status other than 100, skips the reload.
        if (data != null && activity instanceof PluginActivity)
            ((PluginActivity) activity).reloadSpeakers();
    }
}
