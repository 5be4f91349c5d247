/*
 * Video picker that searches videos page by page into a pull-down list and lets the user tick them
 * up to a limit, then returns the ticked videos to the calling activity. loadVideos records
 * loadMode and sends a SearchServiceCall; onResultMessage stores the VideoInfoResult, and
 * showVideoList applies it according to the mode. Ticks arrive through onVideoChecked, which
 * maintains selectedList. refreshSelection keeps the horizontal selected strip and the confirm
 * button's label in step with that list. The limit comes from the intent extras isLimited and
 * mCount, read in onCreate.
 */
package com.zenvevel.android.fragments.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.adapter.chat.VideoCheckListener;
import com.zenvevel.android.adapter.chat.VideoInfoAdapter;
import com.zenvevel.android.data.Result;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.data.VideoInfoResult;
import com.zenvevel.android.fragments.AbstractFragment;
import com.zenvevel.android.request.SearchServiceCall;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BlHScrollView;
import com.zenvevel.android.util.ui.BlossomTextView;
import com.zenvevel.android.util.ui.OnPullDownListener;
import com.zenvevel.android.util.ui.PullDownView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListFm extends AbstractFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
TextView.OnEditorActionListener, VideoCheckListener, OnPullDownListener {

	static Logger LOG = new Logger("VideoListFm");
	
	public EditText searchEditText;

    protected TextView leftButton, rightButton, titleView;

    private PullDownView pullDownView; 

    private ListView listView;
    
    private TextView bottomTips;
    
    /**
     * Same load modes as the room search: set by loadVideos and used up by showVideoList.
     */
    public static int MODE_NORMAL = 1;
    public static int MODE_REFRESH = 2;
    public static int MODE_LOAD_MORE = 3;
    public static int MODE_NONE = 4;

	private int loadMode;

	/**
	 * Last value computed by isAllVideosLoaded, reused when a reply arrives with no pending mode.
	 */
	private boolean allLoaded;

	/**
     * 选择视频控制
     */
    private BlHScrollView selectedScrollView;
    /**
     * Shows the selection count, and on click returns the selection.
     */
    private BlossomTextView confirmButton;
	
	private VideoInfoAdapter videoAdapter;
	/**
	 * Adapter for the selected strip, built from selectedList in refreshSelection.
	 */
	private VideoListAdapter selectedAdapter;
	private VideoInfoResult videoListResult;
	
	//执行操作时输入的关键字
	private String keyword = null;

	//NOTE:存放被选中的视频列表
	List<Video> selectedList = new ArrayList<Video>();
	
	//NOTE:选择的视频是否需要限制
	private boolean isLimited = false;
	
	//NOTE:视频选择的上限（默认值为5）
	private int maxCount = 5;
    
	/**
     * 查询状态机
     */
    private void loadVideos(String keyword, int id, int count, int mode)
    {
    	// The mode is set before sending so showVideoList can read it on reply. id is the page
    	// index, count goes to the call object, and each page asks for 15 videos.
    	this.loadMode = mode;
        SearchServiceCall call = new SearchServiceCall(context, handler, count);
        call.searchCommon(keyword, id, 15);
    }
	
    private void showVideoList() {
    	// Labels are set on every call, so they show before any result exists.
    	leftButton.setText(R.string.cancel);
		titleView.setText(R.string.video_reference);
		searchEditText.setHint(R.string.video_tip);
    	
    	// Nothing more to show until a reply has arrived and the list view exists.
    	if (videoListResult == null || listView == null) {
			return;
		}
    	
    	//视频列表为空
    	if (videoListResult.getVideoList() == null || videoListResult.getVideoList().size() == 0) {
    		bottomTips.setText(R.string.not_found_match);
    		bottomTips.setVisibility(View.VISIBLE);
		} else {
			bottomTips.setVisibility(View.GONE);
		}
    	
    	if (videoAdapter == null) {
    		videoAdapter = new VideoInfoAdapter(videoListResult.getVideoList(), this);
    	}
    	
    	if (listView.getAdapter() == null) {
    		listView.setAdapter(videoAdapter);
    	}
    	
    	// Refresh resets the page counter to 1 and also clears the selection, so no ticks carry
    	// over from the previous list.
    	if (loadMode == MODE_REFRESH) {
    		videoAdapter.updateVideos(videoListResult.getVideoList(), 1);
    		videoAdapter.setMode(1);
    		allLoaded = isAllVideosLoaded();
    		pullDownView.finishRefresh(allLoaded);
    		selectedList.clear();
    		//refresh selected views
    		refreshSelection();
    	} else if (loadMode == MODE_LOAD_MORE) {
    		// Load-more passes flag 2, advances the page counter and keeps the current selection.
    		videoAdapter.updateVideos(videoListResult.getVideoList(), 2);
    		videoAdapter.setMode(videoAdapter.getMode() + 1);
    		allLoaded = isAllVideosLoaded();
    		pullDownView.finishLoad(allLoaded);
    	} else if (loadMode == MODE_NORMAL) {
    		videoAdapter.updateVideos(videoListResult.getVideoList(), 1);
    		allLoaded = isAllVideosLoaded();
    		pullDownView.resetHeader(allLoaded);
    	} else {
    		// Any other mode, including the initial 0 and MODE_NONE, only resets the header with
    		// the last known allLoaded.
    		pullDownView.resetHeader(allLoaded);
		}
    	
    	// Clearing the mode means a later reply without a new request only resets the header.
    	loadMode = MODE_NONE;
    	videoAdapter.notifyDataSetChanged();
    }
    
    
    /**
     * Returns false only when the total is nonzero, the adapter's count differs from it and the
     * latest page is nonempty. For example, a total of 20 with 15 shown after a page of 15 gives
     * false; after a further page of 5, with 20 shown, it gives true.
     */
    private boolean isAllVideosLoaded() {
    	if (videoListResult == null || videoAdapter == null) {
    		return false;
		}
    	if (videoListResult.getTotalCount() != 0
    	        && videoAdapter.getCount() != videoListResult.getTotalCount() 
    	        && videoListResult.getVideoList().size() != 0) 
    	{
    		return false;
    	}
    	
    	return true;
	}
    
    /**
     * 更新选择的项目
     */
    final void refreshSelection() {
    	if (selectedList == null) {
    		return;
    	}
    	
        // The strip adapter is created and attached only once.
        if (selectedAdapter == null) {
        	selectedAdapter = new VideoListAdapter(selectedList);
        }
        if (selectedScrollView.getAdapter() == null) {
        	selectedScrollView.setAdapter(selectedAdapter);
        }
        
        String info = null;
        
        // The label is the send text when nothing is picked; otherwise it is the finish text with
        // {0} replaced by the count, and also {1} by maxCount when limited. For example, 3 picked
        // with a limit of 5 fills {0}=3 and {1}=5.
        if (isLimited) {
        	String selectedInfo = getString(R.string.video_finish_limited);
        	info = selectedList.size() == 0 ? getString(R.string.send) : selectedInfo
            .replace("{0}", String.valueOf(selectedList.size()))
            .replace("{1}", String.valueOf(maxCount));
		} else {
			String selectedInfo = getString(R.string.video_finish);
			info = selectedList.size() == 0 ? getString(R.string.send) : selectedInfo
            .replace("{0}", String.valueOf(selectedList.size()));
		}
        
        confirmButton.setText(info);
        
        // Both adapters are refreshed, so the strip and the tick marks in the list agree.
        selectedAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * 重新加载(下拉刷新)
     */
    public final void reload() {
    	if (videoAdapter != null) {
    		videoAdapter.setMode(1);
        }
    	
    	if (pullDownView != null) {
        	pullDownView.startRefreshing();
        }
    	
    	// Asks for page 1 in refresh mode.
    	loadVideos(keyword, 1, 1, MODE_REFRESH);
    }
    
	@Override
	public final void onRefresh() {
		reload();
	}

	@Override
	public final void onLoadMore() {
		// The next page index is the adapter's page counter plus one.
		if (videoAdapter != null) {
            loadVideos(keyword, videoAdapter.getMode() + 1, 2, MODE_LOAD_MORE);
        }
	}

	@Override
    protected final void onResultMessage(Message msg) {
        // Replies are dropped when they carry no payload or the view is not built yet, since every
        // branch touches pullDownView.
        if (msg == null || msg.obj == null || pullDownView == null) {
            LOG.logError("onMessage", "null");
            return;
        }
        
        Result result = (Result) msg.obj;
		if (result != null) {
            int ret = result.getResultCode();
            switch (ret) {
            case 1:
                pullDownView.reset();
                this.showMessageWithCallback(result.getMessage(), false);
                break;
            case 2:
            	pullDownView.resetHeader(true);
                break;
            // Codes 3 and 4 empty the adapter's list and reset its page to 1 before showing the
            // network error tip.
            case 3:
            case 4:
            	if (videoAdapter != null) {
            		videoAdapter.getVideos().clear();
            		videoAdapter.setMode(1);
            		videoAdapter.notifyDataSetChanged();
            	}
            	//服务器异常时把视频列表置null
            	this.videoListResult = null;
            	pullDownView.reset();
            	bottomTips.setVisibility(View.VISIBLE);
            	bottomTips.setText(R.string.network_error);
                break;
            default:
                switch (msg.what) {
                // Message 360 carries one page of videos.
                case 360:
                    videoListResult = (VideoInfoResult) msg.obj;
                    showVideoList();
                    break;
                }
                break;
            }
        }
	}
	
	@Override
	public final void onVideoChecked(int position) {
		if (videoAdapter == null) {
			return;
		}
		Video selectedItem = videoAdapter.getVideo(position);
//		NOTE:将选中的视频项添加到选中列表
		if (selectedItem.isChecked) {
			if (isLimited) {
				//已达到选择上限
				if (maxCount == selectedList.size()) {
					videoAdapter.getVideo(position).isChecked = false;
					String tip = getString(R.string.sendvideo_tip_limited).replace("{0}", String.valueOf(maxCount));
					Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
					return;
				}
				selectedList.add(selectedItem);
			} else {
				//已达到选择上限
				if (5 == selectedList.size()) {
					videoAdapter.getVideo(position).isChecked = false;
					Toast.makeText(context, getString(R.string.sendvideo_tip), Toast.LENGTH_SHORT).show();
					return;
				}
				selectedList.add(selectedItem);
			}
		} else {
			// Removes the same Video object that was taken from the adapter when it was ticked.
			selectedList.remove(selectedItem);
		}
		
		//刷新已选列表
		refreshSelection();
	}
	
	@Override
	public void onClick(final View v) {
		if (v == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.active_left_btn:
            	finishFragment();
                break;
            // Confirm puts selectedList into the result intent under choosenList with RESULT_OK,
            // then closes the fragment.
            case R.id.ok:
            	Intent intent = new Intent();
            	intent.putExtra("choosenList", (Serializable) selectedList);
            	//TIPS:int resultCode, Intent data
            	getActivity().setResult(Activity.RESULT_OK, intent);
            	finishFragment();
            	break;
             default:
                 break;
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fm_video_list, container, false);
		
		leftButton = (TextView) v.findViewById(R.id.active_left_btn);
		leftButton.setBackgroundDrawable(null);
		leftButton.setVisibility(View.VISIBLE);
		rightButton = (TextView) v.findViewById(R.id.active_right_btn);
		rightButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) v.findViewById(R.id.activity_title_view);
		
		pullDownView = (PullDownView) v.findViewById(R.id.idPullDownView);
    	listView = pullDownView.getListView();
    	
    	selectedScrollView = (BlHScrollView) v.findViewById(R.id.hScroolView);
    	confirmButton = (BlossomTextView) v.findViewById(R.id.ok);
		
		searchEditText = (EditText) v.findViewById(R.id.editTextName);
		bottomTips = (TextView) v.findViewById(R.id.bottomTips);
		
		leftButton.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        searchEditText.setOnEditorActionListener(this);
        pullDownView.setRefreshListener(this);
        confirmButton.setOnClickListener(this);
        
        selectedScrollView.setScrollListener(new VideoListItemRemoveListener(this));
        
		// Sets the labels; the list stays empty until a result arrives.
		showVideoList();
		
		// When a result is already held, no new load starts. Otherwise a refresh starts, or
		// VideoListLoadRunnable is posted to run 300 ms later when there is no pull-down view.
		if (videoListResult == null) {
			if (pullDownView == null) {
            	handler.postDelayed(new VideoListLoadRunnable(this), 300);
    		} else {
    			reload();
    		}
		} 
		return v;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		GlobalUtils.hideKeyboardFromActivity(getActivity());
		
		if (searchEditText == null) {
            return false;
        }

		// The keyword is kept for refresh and load-more. The old rows, the stored result and the
		// page counter are cleared so stale rows do not linger while the search runs.
		keyword = searchEditText.getText().toString();
		
		if (videoAdapter != null) {
			videoAdapter.getVideos().clear();
			videoAdapter.setMode(1);
			if (videoListResult != null) {
				videoListResult.getVideoList().clear();
			}
			videoAdapter.notifyDataSetChanged();
		}
		
		if (pullDownView == null) {
        	handler.postDelayed(new VideoListReloadRunnable(this), 300);
		} else {
			reload();
		}
		
		return true;
	}

	/**
	 * Row taps do nothing; selection changes arrive through onVideoChecked instead.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The limit settings are read from the host activity's intent rather than from the
		// fragment arguments.
		Intent intent = getActivity().getIntent();
		//NOTE:选择的视频是否需要限制
		isLimited = intent.getBooleanExtra("isLimited", false);
		//NOTE:视频选择的上限（默认值为5）
		maxCount = intent.getIntExtra("mCount", 5);
	}
}
