/*
 * Small parsing helpers that split sign text into a leading number and a trailing unit, plus a
 * padded integer range builder and a list lookup.
 */
package me.galvevan.mikumsp;

import java.util.Arrays;

public class Util {
	
	public static int[] arrayfromnumberplusminusc(int start, int end, int margin){
		
		int output[]=new int[Math.abs(end-start)+1+2*margin];

		if(start<=end) {

			// Both branches fill the array in ascending order: (2,4,1) and (4,2,1) each give
			// [1,2,3,4,5].
			for(int i=start-margin;i<=end+margin;i++) {

				output[i-start+margin]=i;

			}

		}

		else {

			for(int i=start+margin;i>=end-margin;i--) {

				output[i-end+margin]=i;

			}

		}

		return output;
		
	}

	// Length of the longest prefix that parses as a number
	public static int split(String text) {

		// Grows the prefix until it stops parsing, so "10kmh" gives 2; text starting with "-" or
		// "." gives 0 because those characters alone do not parse.
		int i=1;

		while(i<=text.length()) {

			String prefix=text.substring(0,i);

			try{

				Double.parseDouble(prefix);

				i++;	

			}

			catch(Exception e) {

				break;

			}

		}

		return i-1;

	}

	public static double data(String text){

		int length=split(text);

		try{

			Double.parseDouble(text.substring(0,length));

			return Double.parseDouble(text.substring(0,length));

		}

		catch(Exception e){

			// Reached when no prefix parses, as for "kmh".
			return -1;

		}

	}

	public static String unit(String text) {

		int length=split(text);

		if(length==text.length()) return "no unit";

		else return text.substring(length,text.length());

	}

	public static boolean useList(String[] arr, String targetValue) {

        return Arrays.asList(arr).contains(targetValue);

    }

}
