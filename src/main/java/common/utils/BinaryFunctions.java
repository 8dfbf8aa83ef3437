/*
 * Treats an int as a set of flags numbered from 1 at the lowest bit; the list helpers take those
 * numbers from test indexes. The _DB methods build masks from flag numbers, GetBit and the SetBit
 * methods read or change one flag, and the SearchOneBitIndex family folds several ints with AND,
 * OR or XOR and lists which flags are set. Flag numbers must lie from 1 to 32, because Java uses
 * only the low five bits of a shift distance, so 33 wraps back to flag 1.
 */
package main.java.common.utils;

import java.util.ArrayList;
import java.util.List;

import main.java.lis.constant.DiagnosisConstant.DiagnosisTests;
import main.java.lis.models.TestClass;

public class BinaryFunctions {

	/**
	 * Stops as soon as it has found as many set bits as bitCount reported, so high zero bits are
	 * never scanned. For example, 10 (binary 1010) gives [2, 4], and 0 gives an empty list.
	 */
	public static List<Integer> SearchOneBitIndex(int input_int){
		List<Integer> OneBitIndexList = new ArrayList<Integer>();
		int count_oneBit = Integer.bitCount(input_int);
		int count_find_bit_one = 0;
		for(int index=1; count_find_bit_one<count_oneBit; index++, input_int>>=1)
			if((input_int&1)==1){
				count_find_bit_one++;
				OneBitIndexList.add(index);
			}
		return OneBitIndexList;
	}
	
	/**
	 * Shifts the wanted flag down to bit 0 and masks it, so the result is always 0 or 1. For
	 * example, GetBit(10, 2) is 1.
	 */
	public static Integer GetBit(int input_int, int index){
        input_int >>= (index-1);
        return input_int &1;
    }
	
	public static Integer SetOneBit(int input_int, int index){
        return input_int | SetOneBit_DB(index);
    }
	
	public static Integer SetZeroBit(int input_int, int index){
        return input_int & SetZeroBit_DB(index);
    }
	
	/**
	 * An empty list gives null rather than an empty list, and a single element is searched as it
	 * is. With [6, 3] the AND is 2, which gives [2].
	 */
	public static List<Integer> SearchOneBitIndex_AND(List<Integer> input_int_list){
		List<Integer> OneBitIndexList;
		int input_list_size = input_int_list.size();
		if(input_list_size>1){
			int all_and_combine = input_int_list.get(0);
			for(int i=1; i<input_list_size ; i++)
				all_and_combine &= input_int_list.get(i);
			OneBitIndexList = SearchOneBitIndex(all_and_combine);
		}
		else if(input_list_size==1){
			OneBitIndexList=SearchOneBitIndex(input_int_list.get(0));
		}
		else 
			OneBitIndexList = null;
		return OneBitIndexList;
	}
	
	/**
	 * Same shape as the AND version. With [6, 3] the OR is 7, which gives [1, 2, 3].
	 */
	public static List<Integer> SearchOneBitIndex_OR(List<Integer> input_int_list){
		List<Integer> OneBitIndexList;
		int input_list_size = input_int_list.size();
		if(input_list_size>1){
			int all_and_combine = input_int_list.get(0);
			for(int i=1; i<input_list_size ; i++)
				all_and_combine |= input_int_list.get(i);
			OneBitIndexList = SearchOneBitIndex(all_and_combine);
		}
		else if(input_list_size==1){
			OneBitIndexList=SearchOneBitIndex(input_int_list.get(0));
		}
		else 
			OneBitIndexList = null;
		return OneBitIndexList;
	}
	
	/**
	 * With [6, 3] the XOR is 5, which gives [1, 3]. Flags set in an even number of inputs drop
	 * out.
	 */
	public static List<Integer> SearchOneBitIndex_XOR(List<Integer> input_int_list){
		List<Integer> OneBitIndexList;
		int input_list_size = input_int_list.size();
		if(input_list_size>1){
			int all_and_combine = input_int_list.get(0);
			for(int i=1; i<input_list_size ; i++)
				all_and_combine ^= input_int_list.get(i);
			OneBitIndexList = SearchOneBitIndex(all_and_combine);
		}
		else if(input_list_size==1){
			OneBitIndexList=SearchOneBitIndex(input_int_list.get(0));
		}
		else 
			OneBitIndexList = null;
		return OneBitIndexList;
	}

	/**
	 * Complement of the single-flag mask. For example, index 3 gives every bit set except bit
	 * value 4, which is -5.
	 */
	public static Integer SetZeroBit_DB(int index){return ~SetOneBit_DB(index);}
	
	public static Integer SetOneBit_DB(int index){
		return 1<<(index-1);
	}
	
	public static Integer SetZeroBit_DB(List<Integer> indexList){
		return ~SetOneBit_DB(indexList);
	}
	
	public static Integer SetZeroBit_DB_TestClass(List<TestClass> testList){return ~SetOneBit_DB_TestClass(testList);}
	
	/**
	 * An empty list gives 0. A repeated index is harmless, because OR-ing the same flag twice
	 * changes nothing.
	 */
	public static Integer SetOneBit_DB(List<Integer> indexList){
		int returnInt =0;
		for(int index : indexList)
			returnInt |= SetOneBit_DB(index);
		return returnInt;
	}
	
	public static Integer SetOneBit_DB_TestClass(List<TestClass> testList){
		int returnInt =0;
		for(TestClass test : testList)
			returnInt |= SetOneBit_DB(test.getTestInfo().getIndex());
		return returnInt;
	}
	
	public static Integer SetOneBit_DB_testList(List<DiagnosisTests> testList){
		int returnInt =0;
		for(DiagnosisTests test : testList)
			returnInt |= SetOneBit_DB(test.getIndex());
		return returnInt;
	}
	
	/**
	 * Starts from -1, with all bits set, and clears one flag per test. An empty list therefore
	 * gives -1, and AND-ing the result into a value clears exactly those tests' flags.
	 */
	public static Integer SetZeroBit_DB_testList(List<DiagnosisTests> testList){
		int returnInt =-1;
		for(DiagnosisTests test : testList)
			returnInt &= SetZeroBit_DB(test.getIndex());
		return returnInt;
	}
	
}
