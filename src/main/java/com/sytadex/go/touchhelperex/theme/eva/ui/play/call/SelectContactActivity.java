/*
 * Contact picker screen: it loads contacts through CallDataLoader, groups them into letter
 * sections with a header row per letter, and shows them in a PinnedHeaderListView with a letter
 * ruler for jumping. Tapping a row toggles that contact's index in the static selectedIds list.
 * The limit is four picks, counting contacts the caller already checked, and those contacts are
 * hidden from the list. The OK button returns the picks as contact content URIs under the "Uris"
 * extra. onCreate runs initHandler, initViews and loadContacts in that order, and contacts may
 * also arrive later through dataListener.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.play.call;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.touchhelperex.theme.eva.R;
import com.sytadex.go.touchhelperex.theme.eva.constants.SortLetters;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.CallDataLoader;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.ContactDisplayInfo;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.DataLoadListener;
import com.sytadex.go.touchhelperex.theme.eva.ui.play.call.data.InfoField;
import com.sytadex.go.touchhelperex.theme.eva.utils.DisplayUtil;
import com.sytadex.go.touchhelperex.theme.eva.utils.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class SelectContactActivity extends FragmentActivity implements SelectionListener {
    private PinnedHeaderListView contactList = null;
    private View okButton = null;
    private TextView selectCountView = null;
    /**
     * Raw contact list from the loader, before filtering and grouping.
     */
    ArrayList contacts = null;
    /**
     * Maps a section letter to the list position of its header row; rebuilt by groupContacts and
     * read by onSelect to jump.
     */
    private Map sectionPositions = null;
    /**
     * Maps each list position, header row or contact, to its section letter.
     */
    private SparseArray positionToSection = null;
    ContactSectionIndexer sectionIndexer = null;
    private View sortHeaderView = null;
    private Handler handler = new Handler(new ActivityMessageCallback(this));
    RulerView ruler = null;
    NavigationbarIcon letterBubble = null;
    /**
     * onSelect posts this 700 ms after each ruler selection and cancels any pending copy first, so
     * the bubble hides 700 ms after the last selection.
     */
    private Runnable hideBubbleTask = new Runnable() {
        @Override
        public void run() {
            letterBubble.setVisibility(View.INVISIBLE);
            ruler.setSelectedLetter(null);
            ruler.invalidate();
        };
    };
    /**
     * This list is static and shared by every instance. It is cleared in onDestroy and
     * onBackPressed, so a selection never outlives the screen but survives a trip to the
     * background.
     */
    private static ArrayList selectedIds = null;
    /**
     * Contact indexes the caller passed as already chosen; they are filtered out of the list and
     * count toward the selection limit.
     */
    private ArrayList alreadyChecked = null;

    ContactAdapter contactAdapter = null;
    /**
     * Size of alreadyChecked, set in filterChecked and added to the current picks in
     * canSelectMore.
     */
    private int preselectedCount;
    public static final int panelHeight = DisplayUtil.dpToPx(243.0F);

    /**
     * Receives contacts the loader delivers later; null results are ignored, and the adapter is
     * refilled only if it already exists.
     */
    private DataLoadListener dataListener = new DataLoadListener() {
        @Override
        public void onDataLoaded(ArrayList info) {
            if (null != info) {
                contacts = info;
                if (null != contactAdapter) {
                    contactAdapter.setContacts(groupContacts(contacts));
                    // groupContacts builds a new sectionIndexer as a side effect, so it must run
                    // before this line reads that field.
                    contactAdapter.setSectionIndexer(sectionIndexer);
                    contactAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.select_contacts);
        Intent it = getIntent();
        Bundle bu = it.getExtras();
        // With no extras the call below throws and is caught, so this empty list stays; if the key
        // is missing the getter returns null, which filterChecked treats like an empty list.
        alreadyChecked = new ArrayList<Integer>();
        try {
            alreadyChecked = (bu.getIntegerArrayList("had_checked_contacts"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initViews must run before loadContacts, because loadContacts fills the adapter that
        // initViews creates.
        initHandler();
        initViews();
        loadContacts();
    }

    @Override
    protected void onDestroy() {
        // selectedIds is static, so it is emptied here to keep a later instance from starting with
        // old picks.
        getSelectedIds().clear();
        if (dataListener != null) {
            CallDataLoader.getInstance(this).removeListener(dataListener);
            dataListener = null;
        }
        // The next opening loads the contacts again.
        CallDataLoader.releaseInstance();
        if (contacts != null) {
            contacts = null;
        }
        if (handler != null) {
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * Uses whatever the loader already holds and passes dataListener, through which later results
     * reach the adapter.
     */
    private void loadContacts() {
        contacts = CallDataLoader.getInstance(this).getData(dataListener);
        if (null != contacts) {
            if (null != contactAdapter) {
                contactAdapter.setContacts(groupContacts(contacts));
                contactAdapter.setSectionIndexer(sectionIndexer);
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created once in showLimitTip and reused each time the selection limit is hit.
     */
    Toast tipToast;

    private void initHandler() {
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Message 101 comes from showLimitTip 100 ms after it cancels the previous
                    // toast; returning false also lets Handler.handleMessage run, which does
                    // nothing by default.
                    case 101:
                        if (null != tipToast)
                            tipToast.show();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void initViews() {
        initOkButton();
        initContactList();
        bindRuler();
    }

    private void bindRuler() {
        ruler = (RulerView) this.findViewById(R.id.contact_ruler);
        letterBubble = (NavigationbarIcon) this.findViewById(R.id.appfunc_search_navigation_bar_icon);
        ruler.setLetters(RulerView.DEFAULT_LETTERS);
        ruler.setSelectionListener(this);

        ruler.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                // Only the keyboard is dismissed; returning false lets the ruler handle the touch
                // itself.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(SelectContactActivity.this);
                }
                return false;
            }
        });
    }

    /**
     * Orders contacts by primaryField.mSortKey; entries without a sort key come first, and two
     * such entries compare equal.
     */
    private Comparator contactComparator = null;

    private void initContactList() {
        if (contactComparator == null) {
            contactComparator = new Comparator() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    return compareContacts((ContactDisplayInfo) lhs, (ContactDisplayInfo) rhs);
                }

                private int compareContacts(ContactDisplayInfo lhs, ContactDisplayInfo rhs) {

                    if (!((lhs != null && lhs.primaryField != null && lhs.primaryField.mSortKey != null) || (rhs != null
                            && rhs.primaryField != null && rhs.primaryField.mSortKey != null))) {
                        return 0;
                    } else if (!(lhs != null && lhs.primaryField != null && lhs.primaryField.mSortKey != null)) {
                        return -1;
                    } else if (!(rhs != null && rhs.primaryField != null && rhs.primaryField.mSortKey != null)) {
                        return 1;
                    } else {
                        return lhs.primaryField.mSortKey.compareTo(rhs.primaryField.mSortKey);
                    }
                }
            };
        }
        // contacts is still null at this point, so groupContacts returns null and the adapter
        // starts empty until loadContacts or dataListener fills it.
        contactAdapter = new ContactAdapter(this, groupContacts(contacts));
        contactAdapter.setSectionIndexer(sectionIndexer);
        contactList = (PinnedHeaderListView) findViewById(R.id.contact_list);
        contactList.setAdapter(contactAdapter);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        sortHeaderView = inflater.inflate(R.layout.contact_list_sort, contactList, false);
        // The inflated layout becomes the pinned section title drawn over the list.
        contactList.setHeaderView(sortHeaderView);

        contactList.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard(SelectContactActivity.this);
                }
                return false;
            }
        });

        contactList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // Image loads pause only during a fling and resume when scrolling goes idle or
                // follows the finger.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ImageLoader.pauseLoads();
                } else {
                    ImageLoader.resumeLoads();
                }
            }

            @Override
            public void onScroll(AbsListView view, int pos, int nums, int total) {
                // Keeps the pinned header in step with the first visible position on every scroll.
                if (view instanceof PinnedHeaderListView) {
                    ((PinnedHeaderListView) view).updateHeader(pos);
                }
            }
        });
        contactList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> lv, View view, int pos, long id) {
                ContactViewHolder vh = (ContactViewHolder) view.getTag();
                ContactDisplayInfo cdf = (ContactDisplayInfo) contactAdapter.getItem(pos);
                // Section header rows have flags -1 and cannot be selected.
                if (null == vh || null == cdf || cdf.flags == -1) {
                    return;
                } else {
                    // Selection state is kept both in the row's holder and in selectedIds, and
                    // both change together.
                    if (!vh.checked) {
                        if (canSelectMore()) {
                            addSelected(cdf.mainIndex);
                            vh.checked = true;
                            vh.contactLayout.setBackgroundResource(R.drawable.list_area_pressed);
                        } else {
                            showLimitTip();
                        }
                    } else {
                        vh.checked = false;
                        vh.contactLayout.setBackgroundDrawable(null);
                        removeSelected(cdf.mainIndex);
                    }
                    updateSelectCount();
                }
            }
        });

    }

    private void initOkButton() {
        okButton = findViewById(R.id.large_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArrayList<String> rList = buildResultUris();
                Intent i = new Intent();
                Bundle b = new Bundle();
                b.putStringArrayList("Uris", rList);
                i.putExtras(b);
                SelectContactActivity.this.setResult(RESULT_OK, i);
                SelectContactActivity.this.finish();
            }
        });
        selectCountView = (TextView) findViewById(R.id.select_number);
        updateSelectCount();
    }

    protected ArrayList buildResultUris() {
        ArrayList arrayList = new ArrayList();
        Uri baseUri = ContactsContract.Contacts.CONTENT_URI;
        if (null != selectedIds) {
            for (int i = 0; i < selectedIds.size(); i++) {
                if ((Integer) selectedIds.get(i) != -1)
                    arrayList.add(Uri.withAppendedPath(baseUri, ((Integer) selectedIds.get(i)).toString()).toString());
            }
            return arrayList;
        } else
            return null;
    }

    final void updateSelectCount() {
        if (null != selectCountView) {
            selectCountView.setText(String.valueOf(getSelectedIds().size()));
        }
    }

    /**
     * Creates the shared list on first use; synchronizing on the class stops two first calls from
     * creating two lists.
     */
    public static synchronized ArrayList getSelectedIds() {
        if (null == selectedIds)
            selectedIds = new ArrayList<Integer>();
        return selectedIds;
    }

    private void removeSelected(int index) {
        // The removal passes an Integer so that remove(Object) runs instead of removal by
        // position.
        if (getSelectedIds().contains(index))
            getSelectedIds().remove(Integer.valueOf(index));
    }

    private void addSelected(int index) {
        if (!getSelectedIds().contains(index))
            getSelectedIds().add(Integer.valueOf(index));
    }

    /**
     * Builds the adapter's flat list: for each letter in SortLetters.LETTERS that has contacts, a
     * header row (flags -1, primaryField.mValue set to the letter) followed by that letter's
     * contacts sorted by contactComparator. As side effects it rebuilds sectionPositions,
     * positionToSection and sectionIndexer. It returns null when nothing is left after filtering.
     */
    private ArrayList groupContacts(ArrayList contacts) {
        contacts = filterChecked(contacts);
        if (null == contacts || contacts.size() == 0)
            return null;
        String[] letters = SortLetters.LETTERS;
        Set letterSet = new HashSet();
        for (int i = 0; i < letters.length; i++) {
            letterSet.add(letters[i]);
        }

        int globalPos = 0;
        ArrayList orderedList = new ArrayList(); // 已排序好的数组，带分割项
        Map<String, ArrayList> letterMap = new HashMap(); // map中的arraylist已排序
        int count = 0;
        if (sectionPositions == null) {
            sectionPositions = new HashMap<String, Integer>();
        }
        sectionPositions.clear();
        if (positionToSection == null) {
            positionToSection = new SparseArray<String>();
        }

        // 将已有联系人放入到对应的hashmap中
        int len = contacts.size();
        for (int m = 0; m < len; m++) {
            ContactDisplayInfo cdf = (ContactDisplayInfo) contacts.get(m);
            if (null == cdf)
                continue;
            // Contacts whose sort key is empty or starts with a character not in
            // SortLetters.LETTERS go to the "#" group, which the loop below shows only if "#" is
            // itself in that array.
            String index = "#";
            if (null != cdf.primaryField && null != cdf.primaryField.mSortKey && cdf.primaryField.mSortKey.length() > 0) {
                String sample = Character.toUpperCase(cdf.primaryField.mSortKey.charAt(0)) + "";
                if (letterSet.contains(sample))
                    index = sample;
            }
            ArrayList now = (ArrayList) letterMap.get(index);
            if (null == now) {
                now = new ArrayList();
                letterMap.put(index, now);
            }
            now.add(cdf);
        }

        // 排序，并计算sectionIndexer数组，并形成新的list
        String[] groupNames = new String[letters.length];
        int[] groupInfo = new int[letters.length];
        for (int m = 0; m < letters.length; m++) {
            ArrayList<ContactDisplayInfo> now = (ArrayList) letterMap.get(letters[m]);
            if (null == now)
                continue;
            Collections.sort(now, contactComparator);
            ContactDisplayInfo cdf = new ContactDisplayInfo();
            cdf.flags = -1;
            cdf.primaryField = new InfoField();
            cdf.primaryField.mValue = letters[m];
            orderedList.add(cdf);
            sectionPositions.put(cdf.primaryField.mValue, globalPos);
            // Example: sort keys Amy, Bob and Bill give A at 0, Amy at 1, B at 2, then Bill at 3
            // and Bob at 4; groupInfo holds 2 and 3, each count including its header row.
            groupNames[count] = letters[m];
            groupInfo[count] = now.size() + 1;
            count++;
            positionToSection.put(globalPos, cdf.primaryField.mValue);
            globalPos++;

            for (int j = 0; j < now.size(); j++) {
                positionToSection.put(globalPos, cdf.primaryField.mValue);
                orderedList.add(now.get(j));
                globalPos++;
            }

        }
        // If building the indexer fails, the error is only logged and the previous sectionIndexer
        // stays.
        try {
            sectionIndexer = new ContactSectionIndexer(groupNames, groupInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return assignSectionIndexes(orderedList);
    }

    /**
     * Drops contacts whose mainIndex the caller already checked and sets preselectedCount to the
     * size of alreadyChecked, not to the number of matches; null or empty input returns null.
     */
    private ArrayList filterChecked(ArrayList contacts) {
        if (null == contacts || contacts.size() == 0)
            contacts = null;
        else if (null == alreadyChecked || alreadyChecked.size() == 0)
            preselectedCount = 0;
        else {
            preselectedCount = alreadyChecked.size();
            ArrayList filtered = new ArrayList<ContactDisplayInfo>();
            for (Iterator it = contacts.iterator(); it.hasNext();) {
                ContactDisplayInfo cdf = (ContactDisplayInfo) it.next();
                if (alreadyChecked.contains(cdf.mainIndex))
                    continue;
                filtered.add(cdf);
            }
            contacts = filtered;
        }
        return contacts;
    }

    /**
     * Numbers only rows with flags 0, from 0 upward, storing the count in displayMode; header rows
     * and other flags keep their value. Example: header, contact, contact, header, contact numbers
     * the three contacts 0, 1 and 2.
     */
    private ArrayList assignSectionIndexes(ArrayList list) {
        if (null == list || list.size() == 0)
            list = null;
        else {
            int count = -1;
            for (int m = 0; m < list.size(); m++) {
                ContactDisplayInfo cdf = null;
                if (null == list.get(m) || (cdf = (ContactDisplayInfo) (list.get(m))).flags != 0)
                    continue;
                count++;
                ((ContactDisplayInfo) (list.get(m))).displayMode = count;
            }
        }
        return list;
    }

    /**
     * Called by the ruler; it jumps only when the letter has a section, but it always shows the
     * bubble and restarts the 700 ms hide timer.
     */
    @Override
    public void onSelect(int pos, String letter, int x, int y) {
        ruler.setSelectedLetter(letter);
        if (null != sectionPositions && sectionPositions.containsKey(letter))
            contactList.setSelection((Integer) sectionPositions.get((Object) letter));
        letterBubble.setVisibility(View.VISIBLE);
        letterBubble.updateLetter(pos, letter, x, y);
        handler.removeCallbacks(hideBubbleTask);
        handler.postDelayed(hideBubbleTask, 700L);
    }

    @Override
    public void onBackPressed() {
        getSelectedIds().clear();
        super.onBackPressed();
    }

    public static void hideKeyboard(FragmentActivity activity) {
        // The string literal is the value of Context.INPUT_METHOD_SERVICE.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
        if ((inputMethodManager != null) && (activity.getCurrentFocus() != null))
            try {
                inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * A new pick is allowed while preselected plus current picks stay under 4; with 1 preselected
     * and 2 picked, 3 < 4 allows one more, after which the total of 4 blocks further picks.
     */
    final Boolean canSelectMore() {
        if (preselectedCount + selectedIds.size() < 4) {
            return true;
        } else
            return false;
    }

    /**
     * The toast is cancelled and then shown again through handler message 101 after 100 ms, rather
     * than being shown directly.
     */
    final void showLimitTip() {
        if (null == tipToast) {
            tipToast = Toast.makeText(this, R.string.select_contact_tip, Toast.LENGTH_SHORT);
        }
        tipToast.cancel();
        if (null != handler) {
            handler.sendEmptyMessageDelayed(101, 100);
        }
    }
}
