/*
 * Prints the current local time of day as hours, minutes, seconds and milliseconds. Each Calendar
 * field is padded with leading zeros and then trimmed to a fixed width.
 */
package com.telnonix.autotesthandy.script.util;

import java.util.Calendar;

public class DateUtil {

    public static void main( String args[] ) {
        long time = System.currentTimeMillis();
        if(time==0){
            time = System.currentTimeMillis();
        }

        StringBuilder hourBuilder = new StringBuilder( "0" );
        // Each field reads its own Calendar set to the same millisecond value, so all four parts
        // come from one instant.
        Calendar hourTime = Calendar.getInstance();
        if ( time > 0 ) {
            hourTime.setTimeInMillis( time );
        }
        hourBuilder.append( hourTime.get( Calendar.HOUR_OF_DAY ) );
        String hour = hourBuilder.toString();
        // Prefixing "0" and keeping the last two characters pads single digits: hour 7 gives "07",
        // while 14 gives "014", which is trimmed to "14".
        hour = hour.substring( hour.length() - 2 );

        StringBuilder minuteBuilder = new StringBuilder( "0" );
        Calendar minuteTime = Calendar.getInstance();
        if ( time > 0 ) {
            minuteTime.setTimeInMillis( time );
        }
        minuteBuilder.append( minuteTime.get( Calendar.MINUTE ) );
        String minute = minuteBuilder.toString();
        minute = minute.substring( minute.length() - 2 );

        StringBuilder secondBuilder = new StringBuilder( "0" );
        Calendar secondTime = Calendar.getInstance();
        if ( time > 0 ) {
            secondTime.setTimeInMillis( time );
        }
        secondBuilder.append( secondTime.get( Calendar.SECOND ) );
        String second = secondBuilder.toString();
        second = second.substring( second.length() - 2 );

        StringBuilder millisecondBuilder = new StringBuilder( "00" );
        Calendar millisecondTime = Calendar.getInstance();
        if ( time > 0 ) {
            millisecondTime.setTimeInMillis( time );
        }
        millisecondBuilder.append( millisecondTime.get( Calendar.MILLISECOND ) );
        String millisecond = millisecondBuilder.toString();
        // Milliseconds get "00" and keep three characters: 5 gives "005", and 45 gives "0045",
        // which is trimmed to "045".
        millisecond = millisecond.substring( millisecond.length() - 3 );

        System.out.println(  hour + ":" + minute + ":" + second + "."+millisecond );
    }

}
