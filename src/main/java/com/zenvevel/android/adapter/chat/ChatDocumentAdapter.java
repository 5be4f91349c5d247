/*
 * Shows the pictures, files and videos of a chat as list rows, each with a thumbnail and a name.
 * Every row reuses one layout through ChatViewHolder, and getView configures the holder's
 * ImgVideoView by the log's type: 1 for a picture, 2 for a file, 3 for a video. The per-row click
 * and long-click listeners hold this adapter and reach into its package-visible logs, context,
 * appContext, logger and popupMenu. The long-click listeners offer a delete entry whose
 * DeleteListener removes the row from logs. Long clicks are wired only when the constructor's flag
 * is set.
 */
package com.zenvevel.android.adapter.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvevel.android.BlossomApp;
import com.zenvevel.android.ChatManager;
import com.zenvevel.android.GlobalUtils;
import com.zenvevel.android.R;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.ui.BubbleDialog;
import com.zenvevel.android.util.ui.ImgVideoView;

import java.util.ArrayList;
import java.util.List;

public final class ChatDocumentAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Set from the constructor; when false, no row gets the long-click delete menu.
     */
    private boolean longClickEnabled = false;

    /**
     * Package-visible so the listeners can read it for the gallery and remove entries; never null
     * after construction.
     */
    List<ChatLog> logs;

    Context context;

    final Logger logger = new Logger("ChatDocumentAdapter");

    /**
     * Holds the bubble menu most recently opened by a long-click listener; each long press
     * replaces it.
     */
    BubbleDialog popupMenu;

    /**
     * The inflater is built from this application context, while activities and menus use the
     * constructor's context.
     */
    Context appContext = GlobalUtils.getAppContext();

    private LayoutInflater inflater;

    public ChatDocumentAdapter(Context context, List<ChatLog> logs, boolean clickEnabled) {
        this.context = context;
        this.longClickEnabled = clickEnabled;
        this.inflater = LayoutInflater.from(this.appContext);
        this.logs = logs;

        if (this.logs == null) {
            this.logs = new ArrayList<ChatLog>();
        }

    }

    /**
     * Yields null for a null list or an out-of-range position, since the exception from get is
     * swallowed.
     */
    private ChatLog getLog(int position) {
        ChatLog chatLog = null;
        if (logs == null) {
            return null;
        } else {
            try {
                chatLog = logs.get(position);
            } catch (Exception e) {
                // nothing to do
            }
        }
        return chatLog;
    }

    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public boolean isEnabled(int position) {

        return true;
    }

    @Override
    public int getCount() {

        return logs == null ? 0 : logs.size();
    }

    @Override
    public Object getItem(int position) {

        return getLog(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * The list view requires every value from getItemViewType to be from 0 to 6 here, so the log
     * types must stay below seven.
     */
    @Override
    public final int getViewTypeCount() {
        return 7;
    }

    /**
     * Uses the log's own type as its view type, and 0 for positions past the end.
     */
    @Override
    public final int getItemViewType(int position) {

        return logs == null || position >= logs.size() ? 0 : logs.get(position).getType();
    }

    /**
     * A new row is inflated and given a holder as its tag, while a recycled row reuses the holder
     * from its tag. The switch then reconfigures thumbnail, name and listeners for types 1 to 3.
     * Any other type keeps whatever the recycled row showed before.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ChatViewHolder holder = null;
        if (convertView == null) {

            convertView =
                    inflater.inflate(R.layout.fm_chat_document_item, parent, false);

            holder = new ChatViewHolder();
            holder.imageView = (ImgVideoView) convertView.findViewById(R.id.picVideo);
            holder.imageView.findViews();
            // Clears the background and click listener of the fresh view; each type branch
            // installs its own listeners when binding.
            holder.imageView.setBackgroundDrawable(null);

            holder.imageView.setOnClickListener(null);
            holder.imageView.findViews();
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (ChatViewHolder) convertView.getTag();
        }

        ChatLog log = getLog(position);
        int type = log.getType();
        switch (type) {
            case 1: {

                ImgVideoView imageView = holder.imageView;
                TextView nameView = holder.nameView;
                // The thumbnail edge is 80 scaled by screen density, e.g. 160 px at density 2.0;
                // the cast truncates fractions.
                int thumbSize = (int) (80 * BlossomApp.density);

                String url = log.getOrigPicLink();
                String path = log.getOrigPicLocal();

                imageView.setChatLog(log);
                imageView.setMaskStyle(2);
                imageView.setTag(log);
                imageView.setOnClickListener(this);
                imageView.setThumbSize(thumbSize, thumbSize);
                imageView.refresh();

                // Replaces the listener set above, so a click opens the gallery at this row.
                imageView.setOnClickListener(new GalleryClickListener(this, position));
                if (longClickEnabled) {
                    imageView.setOnLongClickListener(new ImageLongClickListener(this, position));
                }

                // Prefers the remote link over the local path and shows only the text after the
                // last slash, e.g. ".../img/a.jpg" gives "a.jpg". A value with no slash sets no
                // text, so a recycled row keeps its old name.
                String fileName = null;
                if (url != null) {
                    fileName = url;
                } else {
                    fileName = path;
                }
                if (fileName != null) {
                    if (fileName.lastIndexOf("/") >= 0) {
                        fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
                        nameView.setText(fileName);
                    }
                }
                break;
            }
            case 2: {

                ImgVideoView imageView = holder.imageView;
                TextView nameView = holder.nameView;
                int thumbSize = (int) (80 * BlossomApp.density);

                imageView.setChatLogError(log);
                imageView.setTag(log);
                imageView.setOnClickListener(this);
                imageView.setThumbSize(thumbSize, thumbSize);
                // Picks the thumbnail icon from the file name's extension, compared without case:
                // "Report.DOCX" gets the doc icon. Names without a dot, or with an unlisted
                // extension, get the default icon.
                Fcfile file = log.getFile();
                String name = file.getName();

                if (name.lastIndexOf('.') >= 0) {
                    String suffix = name.substring(name.lastIndexOf('.') + 1);
                    if (suffix.equalsIgnoreCase("txt")) {
                        imageView.setThumbBackgroundResource(R.drawable.text);
                    } else if (suffix.equalsIgnoreCase("doc") || suffix.equalsIgnoreCase("docx")) {
                        imageView.setThumbBackgroundResource(R.drawable.doc);
                    } else if (suffix.equalsIgnoreCase("xls") || suffix.equalsIgnoreCase("xlsx")) {
                        imageView.setThumbBackgroundResource(R.drawable.xls);
                    } else if (suffix.equalsIgnoreCase("pdf")) {
                        imageView.setThumbBackgroundResource(R.drawable.pdf);
                    } else if (suffix.equalsIgnoreCase("zip") || suffix.equalsIgnoreCase("rar")) {
                        imageView.setThumbBackgroundResource(R.drawable.zip);
                    } else if (suffix.equalsIgnoreCase("ppt") || suffix.equalsIgnoreCase("pps")) {
                        imageView.setThumbBackgroundResource(R.drawable.ppt);
                    } else {
                        imageView.setThumbBackgroundResource(R.drawable.zh);
                    }
                } else {
                    imageView.setThumbBackgroundResource(R.drawable.zh);
                }
                imageView.setMaskStyle(2);
                imageView.refresh();

                imageView.setOnClickListener(new FileClickListener(this, file));
                if (longClickEnabled) {
                    imageView.setOnLongClickListener(new FileLongClickListener(this, position));
                }

                nameView.setText(name);
                break;
            }
            case 3: {

                ImgVideoView imageView = holder.imageView;
                TextView nameView = holder.nameView;
                Video video = log.getVideo();
                int thumbSize = (int) (80 * BlossomApp.density);

                imageView.setTag(log);
                imageView.setOnClickListener(this);
                imageView.setThumbSize(thumbSize, thumbSize);
                imageView.setMaskStyle(2);

                // Looks up the cached video by the hash code of its unique key and copies the
                // cached state onto this log's video. The row then shows the current state, which
                // is also reported through ChatManager.sendStateEvent before drawing.
                String key = video.getVideoUnique();

                Video curVideo = null;
                if (key != null) {
                    curVideo = ChatManager.videoCache.get(key.hashCode());
                }

                if (curVideo != null) {
                    video.setState(curVideo.getState());
                }

                ChatManager.sendStateEvent(video.getVideoUnique(), video.getState(), log);
                imageView.setVideo(video);
                imageView.refresh();

                // Replaces the listener set above, so a click plays the video.
                imageView.setOnClickListener(new VideoClickListener(this, log));
                if (longClickEnabled) {
                    imageView.setOnLongClickListener(new VideoLongClickListener(this, position));
                }
                nameView.setText(log.getVideo().getName());

                break;
            }
        }
        // The row id is set to its position.
        convertView.setId(position);
        return convertView;
    }


    @Override
    public final void onClick(View view) {

    }


}
