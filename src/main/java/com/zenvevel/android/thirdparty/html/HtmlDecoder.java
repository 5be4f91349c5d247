/*
 * Serves as the HtmlParser callback that turns one message's HTML body into ChatLog entries.
 * decode() stores the message and runs the parser, which calls startDocument, startTag, text,
 * endTag and endDocument. Text gathers in textBuf and is flushed as its own log when an image,
 * video or file tag appears and at document end. A small tag stack records open p, a, div and
 * custom tags, so text inside a link is dropped and an img inside fcimg is skipped. Each kept log
 * gets the message type, time and current member id, and is prepended or appended depending on the
 * constructor.
 */
package com.zenvevel.android.thirdparty.html;

import android.text.TextUtils;
import android.text.util.Linkify;

import com.zenvevel.android.ChatManager;
import com.zenvevel.android.data.ChatLog;
import com.zenvevel.android.data.Fccoupon;
import com.zenvevel.android.data.Fcfile;
import com.zenvevel.android.data.Sysmsg;
import com.zenvevel.android.data.Video;
import com.zenvevel.android.util.json.JsonUtil;
import com.zenvevel.android.util.log.Logger;
import com.zenvevel.android.util.text.BlossomTextUtil;
import com.zenvevel.android.util.text.ByteArrays;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xmpp.packet.Message;

public final class HtmlDecoder implements HtmlHandler {
    // 消息桶
	private List<ChatLog> chatLogs;
	/**
	 * Replaced by a fresh ChatLog each time commitChatLog keeps it.
	 */
	private ChatLog currentLog;
	/**
	 * Set by decode(); commitChatLog and endDocument read it, so the callbacks rely on decode
	 * having run.
	 */
	private Message message;
	/**
	 * Only tokens 5, 12, 23, 39, 40 and 41 are ever pushed.
	 */
	private int tagDepth = 0;
	private byte[] tagStack = new byte[20];
	/**
	 * The first textLen bytes hold text not yet flushed into a log.
	 */
	private byte[] textBuf = new byte[1024];
	private int textLen = 0;
	/**
	 * The no-argument constructor sets this, so each log goes to index 0 and the list ends in
	 * reverse document order; the list constructor appends in order.
	 */
	private boolean prependLogs;
	
	private String pendingLink; // <a> 标签中链接（href）
	private static final Logger logger = new Logger("HtmlDecoderIn");
	private final String lineSeparator = "\n";
	
	public HtmlDecoder(){
		chatLogs = new ArrayList<ChatLog>();
		currentLog = new ChatLog();
		prependLogs = true;
	}
	
	public HtmlDecoder(List<ChatLog> chatLogs){
		this.chatLogs = chatLogs;
		this.currentLog = new ChatLog();
		prependLogs = false;
	}
	/**
	 * Doubles the stack when full, e.g. 20 slots become 40 on the 21st push.
	 */
	private final void pushTag(byte token){
		byte[] tagStack = this.tagStack;
		if(tagStack.length == tagDepth)
	    {
	    	//double array size
	        tagStack = ByteArrays.copyOf(tagStack,tagDepth,tagDepth << 1);
	        this.tagStack = tagStack;
	    }
		tagStack[tagDepth ++] = token;
	}
	/**
	 * Returns -1 when empty, which matches no tag id.
	 */
	private byte peekTag(){
		final byte[] tagStack;
		return (tagDepth == 0)?-1:(tagStack = this.tagStack)[tagDepth-1];
	}
	/**
	 * Pops whatever is on top without checking it matches the closing tag, and ignores a close on
	 * an empty stack.
	 */
	private final boolean popTag(){
		if(tagDepth != 0){
	    	--tagDepth;
	    	return true;
	    }else{
	    	return false;
	    }
	}
	
	/** 设置消息类型 */
	private void setMessageType(int type){
		if(currentLog == null){
			currentLog = new ChatLog();
		}
		currentLog.setType(type);
	}
	
	@Override
	public final void startDocument() {
		// Each document starts as type 0; image, video, file, coupon and sysmsg tags change it
		// later.
		setMessageType(0);
	}
	
	@Override
	public final void endTag(String tag) {
		// Ids come from HtmlTagMap: 5 is p, 12 a, 23 div, 39 fcfile, 40 sysmsg, 41 fcimg, each
		// popping what startTag pushed.
		switch(HtmlTagMap.lookup(tag)) {
		case 5:
			popTag();
			// A closing p adds a newline, which flushText later turns into <br>.
			appendBytes("\n".getBytes() , 0, 1);
			break;
		case 12:
			popTag();
			if(!TextUtils.isEmpty(pendingLink)){
				try {
					int originalTextLen = textLen;
					pendingLink += " "; // 链接后添加空格
					byte[] bytes = pendingLink.getBytes();
					
					//Expand array, minimize the number of arrayCopy
					int bytesLen = bytes.length; 
					ensureCapacity(bytesLen);
					
					for(int i = 0; i < bytesLen; ++ i){
						textBuf[textLen + i] = bytes[i];
					}
					textLen = originalTextLen + bytes.length;
					
				} catch (Exception e) {
					logger.logError("addLink", e.toString());
				}
			}
			// Cleared even when unused so a later img is not taken as inside this link.
			pendingLink = null;
			break;
		case 39:
			popTag();
			break;
		case 40:
			popTag();
			break;
		case 41:
			popTag();
			break;
		case 23:
			popTag();
			break;
		default:
				break;
		}
	}

	@Override
	public final void startTag(String tag, TagAttributes attrs) {
		switch (HtmlTagMap.lookup(tag)) {
		case 5:
			pushTag((byte) 5);
			// An opening p also adds a newline, so a paragraph gets one before and one after.
			appendBytes(lineSeparator.getBytes(), 0, 1);
			break;
			
		case 12:
			pushTag((byte) 12);
			try {
				// 处理 sysmsg
				String fcFun = attrs.getValue("fc_fun");
				if(!TextUtils.isEmpty(fcFun)){
					// parseSysMsg fills the Sysmsg that an enclosing sysmsg tag put on currentLog.
					parseSysMsg(fcFun);
					// Returns before reading href, so this link adds no text when it closes.
					return;
				}
				
				String linkString = attrs.getValue("href");
				if (!TextUtils.isEmpty(linkString)) {
					// Every occurrence of mailto: is removed, not only a leading one.
					pendingLink = linkString.replace("mailto:", "");
				}
			} catch (Exception e) {
				logger.logError("parseA", e.toString());
			}
			break;
			
		case 15:
			// Not pushed; endTag has no case for br.
			appendBytes(lineSeparator.getBytes(), 0, 1);
			break;
			
		case 17: // 解析表情，图片
			try {
				String imgSrc = attrs.getValue("src");
				// An img without src is logged with the message body and adds nothing.
				if(TextUtils.isEmpty(imgSrc)){
					logger.logError("img", message.getBody());
					break;
				}
				
				if(imgSrc.startsWith("file://")){
					logger.warn("img", imgSrc);
					break;
				}
				
				// Kind 0 appends the face key inline; kinds 1 and -1 flush pending text and commit
				// a separate picture log.
				int imgType = imageKind(attrs);
				if(imgType == 0){ // 处理表情
					String face = faceKey(attrs);
					if (!TextUtils.isEmpty(face)) {
						byte[] bytes = face.getBytes();
						appendBytes(bytes, 0, bytes.length);
					}
				}else if(1 == imgType){
					// img 标签组成的图片在 fcimg 标签中已处理
					if(41 == peekTag()){
						break;
					}
					
					flushText();
					setMessageType(1);
					if(pendingLink != null){ // img 标签在 a 标签内
						currentLog.setOrigPicLink(pendingLink);
						currentLog.setThumbLink(imgSrc);
					}else{ // 原图连接
						currentLog.setOrigPicLink(imgSrc);
						currentLog.setThumbLink(imgSrc);
					}
					// Consumed here so the enclosing a does not also add the link as text when it
					// closes.
					pendingLink = null;
					commitChatLog();
				}else if(-1 == imgType){
					flushText();
					setMessageType(1);
					currentLog.setOrigPicLink(imgSrc);
					commitChatLog();
				}
			} catch (Exception e) {
				logger.logError("parseImg", e.toString());
			}
			break;
			
		case 42: // 视频消息
			try {
				flushText();
				setMessageType(3);
				Video video = new Video();
				video.setVideoUnique(attrs.getValue("videounique"));
				video.setName(attrs.getValue("videoname"));
				video.setImgUrl(attrs.getValue("videoimg"));
				video.setCreator(attrs.getValue("videoauthor"));
				
				String videoImg = video.getImgUrl();
				// An image value not starting with http is also stored as the video's path.
				if(videoImg != null && !videoImg.startsWith("http")){
					video.setPath(videoImg);
				}
				
				currentLog.setVideo(video);
				// The JSON form of the Video becomes the content, which also satisfies
				// commitChatLog's keep test.
				currentLog.setContent(JsonUtil.toJson(video));
				commitChatLog();
			} catch (Exception e) {
				logger.logError("parseVideo", e.toString());
			}
			break;
			
		case 39: // 文件消息
			pushTag((byte) 39);
			flushText();
			if(attrs != null){
				try {
					String fileName = attrs.getValue("name");
					String fileUrl = attrs.getValue("url");
					String fileSize = attrs.getValue("size");
					Fcfile file = new Fcfile(fileUrl, fileName, fileSize);
					currentLog.setFile(file);
					// File logs are marked ready and typed 2 directly, without setMessageType.
					currentLog.setReady(1);
					currentLog.setType(2);
					commitChatLog();
				} catch (Exception e) {
					logger.logError("parseFile", e.toString());
				}
			}
			break;
			
		case 41: // 图片消息
			pushTag((byte) 41);
			try {
				String originalUrl = attrs.getValue("original_url");
				String smallUrl = attrs.getValue("small_url");
				// A missing or literal "null" original_url stops here with the body logged; the
				// tag stays pushed so endTag still pops it.
				if(TextUtils.isEmpty(originalUrl) || originalUrl.equalsIgnoreCase("null")) {
					logger.logError("fcimg", message.getBody());
					return;
				}
				
				flushText();
				setMessageType(1);
				// Both branches set the same links; the non-http branch also records them as local
				// paths.
				if(originalUrl.startsWith("http")){
					currentLog.setOrigPicLink(originalUrl);
					currentLog.setThumbLink(smallUrl);
				}else{ // 本地图片
					currentLog.setOrigPicLink(originalUrl);
					currentLog.setThumbLink(smallUrl);
					currentLog.setOrigPicLocal(originalUrl);
					currentLog.setThumbLocal(smallUrl);
				}
				commitChatLog();
			} catch (Exception e) {
				logger.logError("parseFcimg", e.toString());
			}
			break;
			
		case 23:
			pushTag((byte) 23);
			try {
				// Only a div whose msgtype is cc adds a leading newline.
				String chatType = attrs.getValue("msgtype");
				if("cc".equals(chatType)){
					appendBytes(lineSeparator.getBytes(), 0, 1);
				}
			} catch (Exception e) {
				logger.logError("HtmlTag.DIV", e.toString());
			}
			break;
			
		case 43: // 处理优惠券消息
			try {
				String couponUrl = attrs.getValue("imgurl");
				String couponAction = attrs.getValue("action");
				String couponName = attrs.getValue("couponname");
				String couponId = attrs.getValue("couponid");
				String couponNum = attrs.getValue("num");
				Fccoupon coupon = new Fccoupon(couponUrl, couponAction, couponName, couponId, couponNum);
				// Commits without flushing, so text gathered before the coupon stays buffered and
				// lands in a later text log.
				setMessageType(4);
				currentLog.setCoupon(coupon);
				commitChatLog();
			} catch (Exception e) {
				logger.logError("parseCoupon", e.toString());
			}
			break;
			
		case 40: // 处理系统消息
			pushTag((byte) 40);
			// The log stays open with type 5, so the next text flush commits it along with this
			// Sysmsg.
			setMessageType(5);
			String sysType = attrs.getValue("type");
			Sysmsg msg = new Sysmsg(sysType);
			currentLog.setSys(msg);
			break;
			
		case 44: // 处理emoji表情
			try {
				String emoji = attrs.getValue("id");
				if(!TextUtils.isEmpty(emoji)){
					StringBuffer builder = new StringBuffer();
					// Brackets are added only where missing; e.g. smile becomes [smile], while
					// [smile] is kept.
					if(!emoji.contains("[")){
						builder.append("[");
					}
					builder.append(emoji);
					if(!emoji.contains("]")){
						builder.append("]");
					}
					final byte[] value = builder.toString().getBytes();
					appendBytes(value, 0, value.length);
				}
			} catch (Exception e) {
				logger.logError("parseEmoji", e.toString());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void text(byte[] bytes , int offset , int length){
		// Text whose innermost tracked tag is a is dropped; endTag writes the href instead.
		byte topTag = peekTag();
		if(12 != topTag){
			appendBytes(bytes, offset, length);
		}
	}
	
	/**
	 * 确保存储text文本的buffer有足够的空间添加要添加的文本
	 */
	private void ensureCapacity(int appendLen){
		int originalTextLen = textLen;
		// Doubles until the text fits; e.g. 1024 bytes holding 1000 with 2000 to add grows to
		// 4096.
		if(textBuf.length < originalTextLen + appendLen){
			int newLen = textBuf.length << 1;
			while (newLen < originalTextLen + appendLen) {
				newLen = newLen << 1;
				logger.debug("checkArray", "2倍");
			}
			textBuf = ByteArrays.copyOf(textBuf, originalTextLen, newLen);
		}
	}
	
	private void appendBytes(byte[] bytes , int offset , int len){
		int originalTextLen = textLen;
		
		//Expand array, minimize the number of arrayCopy
		ensureCapacity(len);
		
		for(int i = 0; i < len; ++ i){
			textBuf[textLen + i] = bytes[offset + i];
		}
		
		textLen = originalTextLen + len;
	}
	
	/** 刷入字符数组中的文本并 commit */
	private void flushText(){
		
		if(textLen > 0){
			String text = BlossomTextUtil.stripWhitespace(textBuf, textLen);
			// A buffer that strips down to one space makes no log.
			if(text.length() <= 1 && " ".equals(text)){ // 只有一个空格
				
			}else{ // commit 当前的ChatLog
				//消息已处理完成
				currentLog.setReady(1);
				// These BlossomTextUtil passes see the text with its newlines; the newlines become
				// <br> only afterwards.
				text = BlossomTextUtil.linkifyUrls(text);
				text = BlossomTextUtil.linkifyEmails(text);
				text = text.replace("\n" , "<br>");
				currentLog.setContent(text);
				commitChatLog();
			}
		}
		// Reset even when nothing was committed, so leftover whitespace never carries into the
		// next log.
		textLen = 0;
	}
	
	private void commitChatLog(){
		if(currentLog != null){
			String content = currentLog.getContent();
			String thumbLink = currentLog.getThumbLink();
			Fcfile fcfile = currentLog.getFile();
			Video video = currentLog.getVideo();
			Fccoupon coupon = currentLog.getCoupon();
			// A log with none of these fields stays current and keeps gathering fields, e.g. after
			// only a type change.
			if(!TextUtils.isEmpty(content) || !TextUtils.isEmpty(thumbLink) 
					|| fcfile != null
					|| video != null
					|| coupon != null){
				currentLog.setChatType(message.getType());
				currentLog.setCreatedTime(message.getCreateTime());
				currentLog.setUserMemId(ChatManager.currentUser.getMemberId());
				if(prependLogs){
					chatLogs.add(0 , currentLog);
				}else{
					chatLogs.add(currentLog);
				}
				currentLog = new ChatLog();
			}
		}
	}
	
	
	
	/**
	 * 根据属性解析表情key，如[微笑]
	 */
	private static String faceKey(TagAttributes attrs) {
		// Returns null when there is no title and "" after an error; callers test with
		// TextUtils.isEmpty.
		String face = "";
		try {
			face = attrs.getValue("title");
			if (!TextUtils.isEmpty(face)) {
				StringBuffer builder = new StringBuffer();
				if (!face.contains("[")) {
					builder.append("[");
				}
				builder.append(face);
				if (!face.contains("]")) {
					builder.append("]");
				}
				face = builder.toString();
			}
		} catch (Exception e) {
			logger.logError("getFaceKey", e.toString());
			face = "";
		}
		return face;
	}
	
	/**
	 * 解析 fc_fun，形如 fun('a','b')
	 */
	private void parseSysMsg(String fun) {
		try {
			// 获取系统消息方法名
			Sysmsg msg = currentLog.getSys();
			// The name is everything before the first "("; a value with no "(" throws and is only
			// logged.
			String funName = fun.substring(0, fun.indexOf("("));
			msg.setFun(funName);

			// 匹配()中间串
			Pattern p = Pattern.compile("\\([\\s|\\S]+\\)");
			Linkify.MatchFilter matchFilter = Linkify.sUrlMatchFilter;
			String match = null;
			Matcher m = p.matcher(fun);
			if (m.find()) {
				int start = m.start();
				int end = m.end();

				// The match is used only if Linkify's URL match filter accepts it at that span.
				if (matchFilter.acceptMatch(fun, start, end)) {
					match = m.group();
				}
			}

			// 方法参数
			if (match != null) {
				// Trace: ('a','b') becomes (a,b), then a,b, then params [a, b]; spaces after
				// commas are not trimmed.
				String replaced = match.replace("'", "");
				String paramsStr = replaced.substring(1,
						replaced.indexOf(")")); // 去掉 ()

				String[] paramsArr = paramsStr.split(",");
				List<String> params = new ArrayList<String>();
				for (String param : paramsArr) {
					params.add(param);
				}
				msg.setParams(params);
			}
		} catch (Exception e) {
			logger.logError("parseSys", e.toString());
		}
	}
	
	/**
	 * 获取img消息类型 -1 -- 即时图片消息 0 -- 表情 1 -- 图片
	 */
	private static int imageKind(TagAttributes attrs) {
		// Stays -1 for a missing or unrecognised type or any error.
		int type = -1;

		try {
			String imgType = attrs.getValue("type");
			if ("bq".equals(imgType)) {
				type = 0;
			} else if ("pic".equals(imgType)) {
				type = 1;
			}
		} catch (Exception e) {

		}
		return type;
	}
	
	/**
	 * A null message returns false. A null body is parsed as empty. &nbsp; becomes a plain space
	 * before parsing.
	 */
	public final boolean decode(Message message){
		if(message == null){
			return false;
		}
		
		this.message = message;
		String msgBody = message.getBody();
		if(msgBody == null){
			msgBody = "";
		}
		// 处理&nbsp;
		msgBody = msgBody.replace("&nbsp;", " ");
		return HtmlParser.parse(this, msgBody);
		
	}
	
	@Override
	public final void endDocument() {
		// Flushes first so trailing text is already a log before the last one is looked up.
		flushText();
		
		// 更新会话最后一条消息
		if(message.getCc() != null){
			if(chatLogs.size() > 0){
				// When logs are prepended, this last entry is the first log committed, not the
				// newest.
				ChatLog log = chatLogs.get(chatLogs.size() - 1);
				log.setCc(message.getCc());
			}
		}
	}
}
