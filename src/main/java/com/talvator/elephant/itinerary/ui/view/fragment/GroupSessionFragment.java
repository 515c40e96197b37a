/*
 * Lists the chat groups' sessions, loading them from the GroupSessionLab on a background task
 * whenever the fragment resumes and whenever updateView is called while it is resumed. Each load
 * replaces the contents of the sessions list the adapter holds, so the adapter and onItemClick
 * read the same entries. Tapping a row opens ChatActivity in group mode for that session's group
 * id.
 */
package com.talvator.elephant.itinerary.ui.view.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMMessage;
import com.talvator.elephant.itinerary.R;
import com.talvator.elephant.itinerary.business.GroupSessionLab;
import com.talvator.elephant.itinerary.business.impl.GroupSessionLabImpl;
import com.talvator.elephant.itinerary.model.SessionViewModel;
import com.talvator.elephant.itinerary.ui.view.activity.ChatActivity;
import com.talvator.elephant.itinerary.ui.view.adapter.GroupSessionAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表: one row per itinerary chat group. A row opens the group's chat.
 */
public class GroupSessionFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Final and shared with the adapter: it is refilled in place rather than replaced, so the
     * adapter always sees the current entries.
     */
    private final List<SessionViewModel> sessions = new ArrayList<SessionViewModel>();
    private GroupSessionLab groupSessionLab;
    private GroupSessionAdapter adapter;
    private View noGroupView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupSessionLab = GroupSessionLabImpl.getInstance(getActivity().getApplicationContext());
        // Made once per fragment, so a recreated view reuses the same adapter and list.
        adapter = new GroupSessionAdapter(getActivity(), 0, sessions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversation_history, container, false);
        noGroupView = view.findViewById(R.id.talvator_no_group);
        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadSessions();
    }

    /** A group message arrived or was sent: the sessions are read again. */
    public void updateView(EMMessage message) {
        // Skipped while not resumed, since onResume reloads anyway and picks up any messages that
        // arrived meanwhile.
        if (isResumed()) {
            loadSessions();
        }
    }

    private void loadSessions() {
        new AsyncTask<Void, Void, List<SessionViewModel>>() {
            @Override
            protected List<SessionViewModel> doInBackground(Void... voids) {
                // The lab's list is copied in the background; only onPostExecute, on the main
                // thread, changes sessions, which the adapter reads.
                return new ArrayList<SessionViewModel>(groupSessionLab.getSessionModelList());
            }

            @Override
            protected void onPostExecute(List<SessionViewModel> result) {
                sessions.clear();
                sessions.addAll(result);
                adapter.notifyDataSetChanged();
                // Guarded in case no view exists yet; the empty-state view shows only when the
                // result is empty.
                if (noGroupView != null) {
                    noGroupView.setVisibility(sessions.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra(ChatActivity.EXTRA_CHAT_TYPE, ChatActivity.CHATTYPE_GROUP);
        // The row position indexes sessions directly, which holds because the list view has no
        // header rows.
        intent.putExtra(ChatActivity.EXTRA_GROUP_ID, sessions.get(position).getGroupId());
        startActivity(intent);
    }
}
