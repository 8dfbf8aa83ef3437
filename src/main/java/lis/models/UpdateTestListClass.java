package main.java.lis.models;

import java.sql.Timestamp;

/**
 * One row of lis_lab_db.update_list: a record that results were updated, when and by whom.
 */
public class UpdateTestListClass {

	private Timestamp updateTime;
	private String updateBy;
	private int updateID;

	public UpdateTestListClass(Timestamp updateTime, String updateBy, int updateID) {
		this.updateTime = updateTime;
		this.updateBy = updateBy;
		this.updateID = updateID;
	}

	public Timestamp getUpdateTime() {
		return updateTime;
	}

	public String getUpdateBy() {
		return updateBy;
	}

	public int getUpdateID() {
		return updateID;
	}
}
