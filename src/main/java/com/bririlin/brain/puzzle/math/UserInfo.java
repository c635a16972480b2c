/*
 * Holds one player's progress: five per-mode best scores, nine achievement flags, a level, diamond
 * and experience totals, a display name, a 3 by 7 table of win counts and a growing list of puzzle
 * records. Plain accessors read and write each field without checks. The win table changes one
 * cell at a time through setWin and is read through getWin. Puzzle records are appended with
 * setPuzzleData and found again by range, row and column with getClassicPuzzle.
 */
package com.bririlin.brain.puzzle.math;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UserInfo {
	/**
	 * Win counters indexed by a first value 0 to 2 and an op value; the grid is allocated in the
	 * constructor.
	 */
	private int win[][];

	/**
	 * Boxed Boolean, so a setter can store null and the matching getter then returns null rather
	 * than false.
	 */
	private Boolean journeyManUnlocked=false;
	private Boolean brainShakeUnlocked=false;
	private Boolean littleWisdomUnlocked=false;
	private Boolean estimationGuruUnlocked=false;
	private Boolean mindHunterUnlocked=false;
	private Boolean kingOfReasoningUnlocked=false;
	private Boolean cerebralTyphoonUnlocked=false;
	private Boolean handOverUnlocked=false;
	private Boolean trueWitUnlocked=false;

	private long bestScoreQuickMath=0;
	private long bestScoreThinkFast=0;
	private long bestScoreMCQ=0;
	private long bestScoreTrueFalse=0;
	private long bestScoreThoughtEngine=0;

	public long getBestScoreMCQ() {
		return bestScoreMCQ;
	}

	public void setBestScoreMCQ(long bestScoreMCQ) {
		this.bestScoreMCQ = bestScoreMCQ;
	}

	public long getBestScoreTrueFalse() {
		return bestScoreTrueFalse;
	}

	public void setBestScoreTrueFalse(long bestScoreTrueFalse) {
		this.bestScoreTrueFalse = bestScoreTrueFalse;
	}

	public long getBestScoreThoughtEngine() {
		return bestScoreThoughtEngine;
	}

	public void setBestScoreThoughtEngine(long bestScoreThoughtEngine) {
		this.bestScoreThoughtEngine = bestScoreThoughtEngine;
	}

	public Boolean getTrueWitUnlocked() {
		return trueWitUnlocked;
	}

	public void setTrueWitUnlocked(Boolean trueWitUnlocked) {
		this.trueWitUnlocked = trueWitUnlocked;
	}

	/**
	 * The null initializer is always replaced by an empty list in the constructor, so the list
	 * methods below never see null.
	 */
	private List<PuzzleData> puzzleDataList=null;

	/**
	 * Starts at 1, not 0.
	 */
	private int perplexedLevel=1;
	private long totalDiamonds=0;
	private long xperiences=0;
	
	private String userName="Newbie";

	public UserInfo() {
		// Seven columns with the offset of 3 means only op values 3 through 9 are valid.
		win=new int[3][7];
		puzzleDataList=new ArrayList<PuzzleData>();
	}

	// the second index is stored with an offset of 3
	public void setWin(int i, int op) {
		// Adds one rather than assigning, so each call records one more win; for example setWin(1,
		// 5) increments win[1][2]. An i outside 0 to 2 or an op outside 3 to 9 (op 10 maps to
		// column 7) throws ArrayIndexOutOfBoundsException.
		win[i][op-3]++;
	}

	public int getWin(int i, int op) {
		// Uses the same op-3 mapping as setWin and returns 0 for a cell that was never
		// incremented.
		return win[i][op-3];
	}

	public long getXperiences() {
		return xperiences;
	}

	public void setXperiences(long xperiences) {
		this.xperiences = xperiences;
	}

	public long getTotalDiamonds() {
		return totalDiamonds;
	}

	public void setTotalDiamonds(long totalDiamonds) {
		this.totalDiamonds = totalDiamonds;
	}

	public int getPerplexedLevel() {
		return perplexedLevel;
	}

	public void setPerplexedLevel(int perplexedLevel) {
		this.perplexedLevel = perplexedLevel;
	}

	public long getBestScoreQuickMath() {
		return bestScoreQuickMath;
	}

	public void setBestScoreQuickMath(long bestScoreQuickMath) {
		this.bestScoreQuickMath = bestScoreQuickMath;
	}
	
	public long getBestScoreThinkFast() {
		return bestScoreThinkFast;
	}

	public void setBestScoreThinkFast(long bestScoreThinkFast) {
		this.bestScoreThinkFast = bestScoreThinkFast;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Boolean getJourneyManUnlocked() {
		return journeyManUnlocked;
	}

	public void setJourneyManUnlocked(Boolean journeyManUnlocked) {
		this.journeyManUnlocked = journeyManUnlocked;
	}

	public Boolean getBrainShakeUnlocked() {
		return brainShakeUnlocked;
	}

	public void setBrainShakeUnlocked(Boolean brainShakeUnlocked) {
		this.brainShakeUnlocked = brainShakeUnlocked;
	}

	public Boolean getLittleWisdomUnlocked() {
		return littleWisdomUnlocked;
	}

	public void setLittleWisdomUnlocked(Boolean littleWisdomUnlocked) {
		this.littleWisdomUnlocked = littleWisdomUnlocked;
	}

	public Boolean getEstimationGuruUnlocked() {
		return estimationGuruUnlocked;
	}

	public void setEstimationGuruUnlocked(Boolean estimationGuruUnlocked) {
		this.estimationGuruUnlocked = estimationGuruUnlocked;
	}

	public Boolean getMindHunterUnlocked() {
		return mindHunterUnlocked;
	}

	public void setMindHunterUnlocked(Boolean mindHunterUnlocked) {
		this.mindHunterUnlocked = mindHunterUnlocked;
	}

	public Boolean getKingOfReasoningUnlocked() {
		return kingOfReasoningUnlocked;
	}

	public void setKingOfReasoningUnlocked(Boolean kingOfReasoningUnlocked) {
		this.kingOfReasoningUnlocked = kingOfReasoningUnlocked;
	}

	public Boolean getCerebralTyphoonUnlocked() {
		return cerebralTyphoonUnlocked;
	}

	public void setCerebralTyphoonUnlocked(Boolean cerebralTyphoonUnlocked) {
		this.cerebralTyphoonUnlocked = cerebralTyphoonUnlocked;
	}

	public Boolean getHandOverUnlocked() {
		return handOverUnlocked;
	}

	public void setHandOverUnlocked(Boolean handOverUnlocked) {
		this.handOverUnlocked = handOverUnlocked;
	}

	public void setPuzzleData(PuzzleData puzzleData) {
		// Appends without replacing, so adding a second record with the same range, row and column
		// keeps both, and getClassicPuzzle returns only the earlier one.
		this.puzzleDataList.add(puzzleData);
	}

	public List<PuzzleData> getPuzzleDataList() {
		// Returns the live list, so changes a caller makes to it change this object's records.
		return this.puzzleDataList;
	}
	
	/**
	 * Linear search in insertion order. If several entries match, the earliest added wins; if
	 * none match, null is returned, so callers must check.
	 */
	public PuzzleData getClassicPuzzle(int range,int row,int column)
	{
		Iterator<PuzzleData> itData=this.puzzleDataList.iterator();
		while(itData.hasNext())
		{
			PuzzleData pd=itData.next();
			// All three values must match exactly; a record matching only some of them is skipped.
			if(pd.getRange()==range && pd.getRow()==row && pd.getColumn()==column)
			{
				return pd;
			}
		}
		return null;
	}

}
