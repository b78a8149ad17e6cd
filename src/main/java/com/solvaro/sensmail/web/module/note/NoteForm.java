/*
 * Holds a note's key, category key and content as given through the setters, with no checks.
 */
package com.solvaro.sensmail.web.module.note;

/**
 * 노트 등록/수정 Form 클래스.
 */
public class NoteForm {

	private String note_key;
	private String category_key;
	private String content;

	@Override
	public String toString() {
		// All three fields are printed as they are, so null shows as "null" and the full content
		// appears in the text.
		return "NoteForm [note_key=" + note_key + ", category_key=" + category_key + ", content=" + content + "]";
	}

	public String getNote_key() {
		return note_key;
	}

	public void setNote_key(String note_key) {
		this.note_key = note_key;
	}

	public String getCategory_key() {
		return category_key;
	}

	public void setCategory_key(String category_key) {
		this.category_key = category_key;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
