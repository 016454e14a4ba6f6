/**
 * Ein Eintrag im Gästebuch, so wie DbManager.select ihn liest und Layout.body ihn zeigt.
 */
public class Post {

	private String name;

	private String topic;

	private String message;

	/**
	 * Number of lines in the message. Sending "Zeile eins\nZeile zwei" through the form stores 2.
	 */
	private int rows;

	/**
	 * The insert time is kept as text rather than as a date type. The tests only check that it is
	 * not empty.
	 */
	private String timestamp;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTopic() {
		return topic;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
}
