/*
 * Holds one puzzle's state as a plain bean: grid size (3×3 by default), a range and hint count, an
 * ordered and an unordered matrix, per-row and per-column sums, and a list of unlocked hints.
 * Setters keep the given arrays and list by reference, so later changes by a caller show through
 * the getters.
 */
package com.bririlin.brain.puzzle.math;

import java.util.ArrayList;
import java.util.List;

public class PuzzleData {

    /**
     * Matrices and sums stay null until their setters run. Nothing here checks that array sizes
     * agree with row and column.
     */
    private int[][] orderedMatrix, unorderedMatrix;
    private int[] rowSum, columnSum;
    private int row, column, range, hint;

    private List<String> unlockedHintList;

    public PuzzleData()
    {
        this.row = 3;
        this.column = 3;
        this.range = 0;
        this.hint = 0;

        orderedMatrix = unorderedMatrix = null;
        rowSum = columnSum = null;

        // Starts as an empty list, so the getter returns a non-null list unless the setter is
        // handed null.
        unlockedHintList = new ArrayList<String>();
    }

    public List<String> getUnlockedHintList() {
        return unlockedHintList;
    }

    public void setUnlockedHintList(List<String> unlockedHintList) {
        this.unlockedHintList = unlockedHintList;
    }

    public void setColumnSum(int[] columnSum) {
        this.columnSum = columnSum;
    }

    public void setRowSum(int[] rowSum) {
        this.rowSum = rowSum;
    }

    public int[] getRowSum(){ return rowSum; }

    public int[] getColumnSum(){ return columnSum; }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    public int getRange() {
        return range;
    }

    public int[][] getOrderedMatrix() {
        return orderedMatrix;
    }

    public int[][] getUnorderedMatrix() {
        return unorderedMatrix;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setOrderedMatrix(int[][] orderedMatrix) {
        this.orderedMatrix = orderedMatrix;
    }

    public void setUnorderedMatrix(int[][] unorderedMatrix) {
        this.unorderedMatrix = unorderedMatrix;
    }

}
