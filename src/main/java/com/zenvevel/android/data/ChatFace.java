package com.zenvevel.android.data;

/**
 * One face of the face panel: its drawable id, the code written into the text and the drawable's name.
 * An entry with id 0 and no code is an empty filler cell.
 */
public class ChatFace {
	private int id;
	private String character;
	private String faceName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getFaceName() {
		return faceName;
	}

	public void setFaceName(String faceName) {
		this.faceName = faceName;
	}
}
