package me.galvevan.mikumsp;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.SignChangeEvent;

public class Sign implements Listener{

	Main plugin;

	public Sign(Main instance) {

		plugin=instance;

	} 

	@EventHandler(priority=EventPriority.NORMAL)	
	public void onSignChange(SignChangeEvent e){

		if(e.getLine(0).equalsIgnoreCase("[speed]")) {

			double speed=-1;

			String state="a";

			String param="a";

			boolean error1;

			boolean error2=false;

			boolean error3=false;

			String unit="a";

			double cap=plugin.getConfig().getDouble("cap");

			String[] statearray={"E","e","S","s","W","w","N","n","O","o"};

			String[] paramarray={"b","m","s","t","kmhs","msps","bps2","mphs","bpts"};

			try {

				speed=Double.parseDouble(e.getLine(1));

			}

			catch (Exception ex){

				// The speed may carry a unit suffix
				String s=e.getLine(1);

				// Takes the last three characters as the unit and parses the rest, retrying with
				// one more character dropped; if nothing parses, speed stays -1 and is flagged
				// below.
				try {

					unit=s.substring(s.length()-3);

					try {

						speed=Double.parseDouble(s.substring(0,s.length()-3));

					}

					catch(Exception exc) {

						speed=Double.parseDouble(s.substring(0,s.length()-4));

					}

				}

				catch (Exception eee) {}

			}

			switch (unit) {

			// Each case converts to blocks per second before comparing with cap: 72 kmh gives
			// 72/28.8*8 = 20.
			case "kmh":error1=speed/28.8*8>cap;break;

			case "mph":error1=speed/17.89549033643522*8>cap;break;

			case "msp":error1=speed*8>cap;break;

			case "bpt":error1=speed*20>cap;break;

			default:error1=speed>cap;break;

			}

			try {

				state=e.getLine(2);

			}

			catch (Exception ex){

				error2=true;

			}

			try {

				param=Util.unit(e.getLine(3));

			}

			catch (Exception ex) {

				error3=true;

			}

			if(error1||speed<0)e.setLine(1,"INVALID SPEED");

			if(error2||!Util.useList(statearray,state))e.setLine(2,"INVALID STATE");

			// A suffix that is not a listed unit, such as "no unit" from a bare number, marks the
			// sign as constant speed.
			if(error3||!Util.useList(paramarray,param))e.setLine(3,"STATIC SPEED");

		} 

		if(e.getLine(0).equalsIgnoreCase("[tagspeed]")) {

			try {

				Double.parseDouble(e.getLine(1));

			}

			catch (Exception ex) {

				e.setLine(1,"INVALID X");

			}

			try {

				Double.parseDouble(e.getLine(2));

			}

			catch (Exception ex){

				e.setLine(2,"INVALID Y");

			}

			try {

				Double.parseDouble(e.getLine(3));

			}

			catch (Exception ex) {

				e.setLine(3,"INVALID Z");

			}

		}

	}

}
