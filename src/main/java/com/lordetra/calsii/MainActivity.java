/*
 * Runs a tape-style calculator screen. onCreate loads the feedback settings, wires every
 * calculator button to onClick, and sets up the ads, the popup menu and the display fonts. onClick
 * turns each button's label into an action code, then edits the operand being typed, applies an
 * operator, works a tax percentage, or replays and checks earlier steps. The running state lives
 * in shared fields: inputBuffer holds the typed operand, accumulator and pendingOperator hold the
 * unfinished calculation, and three parallel lists record each step. C moves those lists into the
 * cleared history, and openHistory hands copies of both to HistoryActivity.
 */
package com.lordetra.calsii;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MainActivity extends Activity implements View.OnClickListener {
	
	private AdView adView;
	private InterstitialAd interstitialAd;
	private AdView bannerAdView;
	private InterstitialAd rewardAd;
	private TextView display;
    private TextView operatorDisplay;
    private TextView memoryIndicator;
    private TextView stepCount;
    private TextView gstValue;
    private TextView gstLabel;
    private TextView cgstValue;
    private TextView cgstLabel;
    
    AdRequest adRequest;
    
    Button vibrateButton;
	ImageView menuButton;
	Button soundButton;
	
	/**
	 * Parallel tape of the current calculation: index i holds the operand entered, the operator
	 * that ended it and the running result after it. An "=" or "%" adds a total row whose operator
	 * is ':' and whose operand and result are both the total; GT sums those rows. Entries are
	 * appended to all three lists together, except that M+ and M- add to results alone, so results
	 * can be longer than the other two.
	 */
	ArrayList<Double> operands; 
	ArrayList<Character> operators;
	ArrayList<Double> results;
	/**
	 * Steps moved here by C, in the same three-list layout, with a row of null, ' ' and null after
	 * each calculation; openHistory sends them ahead of the current tape.
	 */
	ArrayList<Double> clearedOperands;
	ArrayList<Character> clearedOperators;
	ArrayList<Double> clearedResults;
    SharedPreferences prefs;
    	 MediaPlayer clickSound;
    /**
     * Index of the step shown by Check, or -1 when no step is being checked; any key other than
     * Check and "=" resets it.
     */
    int selectedIndex = -1;

    int replayCount = 0;
    /**
     * Plain digits with no grouping. onCreate sets 12 integer digits and 12 fraction digits. The
     * integer limit also caps how many digits can be typed.
     */
    DecimalFormat displayFormat = new DecimalFormat("#.############");
    /* Attached to the numerical display */
    int flag = 0 ;
    /**
     * Groups the digits of a whole operand while it is typed; the same pattern is built afresh
     * where "00" input and whole results are grouped.
     */
    DecimalFormat groupFormat = new DecimalFormat("##,##,##,##,###");
    /* Attached to the numerical display with grouping */
	 private Handler handler = new Handler();
	 int adEnabled = 0;
	 int spare = 0 ;
	 /**
	  * 0 means the click sound is on and any other value means off; the menu saves it under
	  * "sound_value".
	  */
	 int soundOn = 0 ;
	/**
	 * 0 means each key press vibrates; the menu stores 0 or 1 under "vibrate_value".
	 */
	int vibrateOn = 0;
	String numericText = "";
	String resultText = "";
	/**
	 * Text of the operand being typed, or "" when nothing is typed and the display shows a result;
	 * many branches test for "" to choose between the typed value and the last result. Only
	 * digits, a point or a recalled value go here, never the commas shown on the display, so it
	 * can be parsed directly.
	 */
	private String inputBuffer = "";
	/**
	 * Memory register: M+ and M- change it, MR copies it into the operand, MC and C set it to
	 * zero.
	 */
	private double memoryValue = 0.0;
	/**
	 * Holds the shown text after an operand with a point was typed, and is cleared once a result
	 * is shown through displayFormat; the operator code shows a result grouped only while this is
	 * empty.
	 */
	String displayedText ="";
	String unusedText = "";
	/**
	 * Operator waiting for its right operand: '+', '-', 'x', '÷' or 'M' for MU. '=' means none,
	 * and '%' means the last calculation was closed by the percent key; both make the next
	 * operator start a new calculation.
	 */
	char pendingOperator = '=';
	/**
	 * Running result; rounded to two decimals each time a pending operator is applied.
	 */
	double accumulator = 0.0;
	/**
	 * Right operand of the most recent operation, reused when "=" is pressed again.
	 */
	double pendingOperand = 0.0;
	char lastOperator = '=';  // The last arithmetic operator; "=" repeats it
	String groupedText = "";
	String formattedOutput;
	String divider = "---------->>>>>>>>";
	
	// The following is the code for "Auto Replay" feature.
    CountDownTimer autoReplayTimer;
	
	private AudioManager audioManager;
	
	 /**
	  * Plays the key feedback and starts HistoryActivity with the cleared history followed by the
	  * current tape. Both copy loops walk the operands list and read the other two lists at the
	  * same index.
	  */
	 @SuppressLint("WrongConstant")
	public void openHistory() {
	if(vibrateOn == 0){
     	   ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate (50);
   	}
	if(soundOn==0){
   	audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.7f);
	}

	// Records of calculations made before the "C" button was pressed.
	ArrayList<Double> co = new ArrayList<Double>();
	ArrayList<Character> cp = new ArrayList<Character>();
	ArrayList<Double> cr = new ArrayList<Double>();
    for (int i = 0; i < clearedOperands.size(); ++i) {
	co.add(clearedOperands.get(i));
	cp.add(clearedOperators.get(i));
	cr.add(clearedResults.get(i));
	}

	// The following appends the record of the current calculation.  These
    // are saved in new lists so they do not interfere with the arrays used
    // by the current calculation.
	for (int i = 0; i < operands.size(); ++i) {
	co.add(operands.get(i));
	cp.add(operators.get(i));
	cr.add(results.get(i));
	}

	// The following is the code for starting the new "History" activity.
	Intent myIntent = new Intent(
		MainActivity.this, HistoryActivity.class);
	// The three lists go as Serializable ArrayList extras under these names, and displayFormat is
	// passed as well, DecimalFormat being Serializable.
	myIntent.putExtra("operandArray", co);
	myIntent.putExtra("operatorArray", cp);
	myIntent.putExtra("resultArray", cr);
	myIntent.putExtra("df", displayFormat);
	MainActivity.this.startActivity(myIntent);

	} // End openHistory()
			
	 /**
	  * Opens the store app's page, or the store's web page where no store app is installed.
	  */
	 public void rateApp() {
		   // startActivity throws ActivityNotFoundException when nothing handles the market:
		   // scheme, which is what sends control to the http link in the catch.
		   try {
		        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
		        startActivity(rateIntent);
		   }
		   catch (ActivityNotFoundException e) {
			   Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName()));
		       startActivity(rateIntent);
		   }
		} 
	 
	 /**
	  * Sends the store link as plain text through ACTION_SEND, so the user picks the app that
	  * receives it.
	  */
	 public void shareApp() {
			String url = "http://play.google.com/store/apps/details?id="+this.getPackageName();
		Intent sendIntent = new Intent();
		
	sendIntent.setAction(Intent.ACTION_SEND);
	sendIntent.putExtra(Intent.EXTRA_TEXT, url);
	sendIntent.setType("text/plain");
	startActivity(sendIntent);
		}
    /**
     * Back shows the interstitial loaded in onCreate if it is ready, and the activity stays open;
     * only when no ad is loaded does Back finish the activity.
     */
    @Override
	  public void onBackPressed() {
	  if (interstitialAd.isLoaded()) {
	  interstitialAd.show();
	  } else {
	  this.finish();
	  }
	}
	 
	/* Called when any of the calculator buttons is clicked. */
	@Override
	@SuppressLint("WrongConstant")
	public void onClick(View view) {
		
		// Every calculator button shares this handler. After the feedback it reads the button
		// label, ends Check or Auto Replay where needed, maps the label to swValue and handles
		// each action in a branch that returns. Only operator, "=", "%" and MU keys fall through
		// to the shared arithmetic at the end. A value of 0 in vibrateOn or soundOn means that
		// feedback is on.
		if(vibrateOn == 0){
        	   ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate (50);
      	}
		if(soundOn==0){
      	audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, 0.7f);
		}
		
	// After "Check", "=" shows the result of the checked step; any other
	// key except "Check" ends the checking.
	String key = ((Button) view).getText().toString();
	    // Check leaves selectedIndex alone so repeated presses step through the tape; "=" right
	    // after Check shows that step's result and returns before any arithmetic, so the pending
	    // calculation is untouched.
	    if (key.compareTo("Check") != 0) {
	    if (key.compareTo("=") != 0) {
		this.selectedIndex = -1;
	    } else // Clicked on "="
	    {
		if (this.selectedIndex >= 0) { // User previously clicked "Check"
		    this.display.setText(this.displayFormat.format(results.get(this.selectedIndex)));
		    this.operatorDisplay.setText("=");
		    return;
		}
	    }
	} // if not "Check"
	// Stop "Auto Replay"
	if(key.compareTo("Auto Replay") == 0)
		{
			// Pressing Auto Replay while a replay runs is ignored, so only one timer exists at a
			// time.
			if(autoReplayTimer != null)
			 return;
		}
	else if(autoReplayTimer != null) {
	// Any other key stops the replay and puts back what the replay overwrote: the last operator
	// and result when nothing is typed, otherwise the typed text. The key itself is then handled
	// below.
	autoReplayTimer.cancel();
	autoReplayTimer = null;
	// Restore the display
	operatorDisplay.setText(
		this.inputBuffer.compareTo("") == 0 ?
	    this.operators.get(this.operators.size() - 1).toString() : " ");
	display.setText(this.inputBuffer.compareTo("") == 0
	    ? displayFormat.format(this.results.get(this.results.size() - 1)) : this.inputBuffer);
	// The step counter shows the number of results, plus one while an operand is being typed,
	// since that operand is the next step.
	stepCount.setText(displayFormat.format(this.results.size() + (this.inputBuffer.compareTo("") == 0 ? 0 : 1)));
	} // end if replaying
	
	// Map the key label to an action code.
	    int swValue = -1;
	// Each case number is the hashCode of the label that the equals call then checks; the equals
	// check rejects any other label with the same hash. Labels that match nothing leave swValue at
	// -1 and end without effect further down.
	switch (key.hashCode()) {
	case 48:
		if (key.equals("0")) swValue = 21;
		break;
	case 49:
		if (key.equals("1")) swValue = 12;
		break;
	case 50:
		if (key.equals("2")) swValue = 13;
		break;
	case 51:
		if (key.equals("3")) swValue = 14;
		break;
	case 52:
		if (key.equals("4")) swValue = 15;
		break;
	case 53:
		if (key.equals("5")) swValue = 16;
		break;
	case 54:
		if (key.equals("6")) swValue = 17;
		break;
	case 55:
		if (key.equals("7")) swValue = 18;
		break;
	case 56:
		if (key.equals("8")) swValue = 19;
		break;
	case 57:
		if (key.equals("9")) swValue = 20;
		break;
	case 45:
		if (key.equals("-")) swValue = 34;
		break;
	case 46: // User clicked the "." button
		if (key.equals(".")) swValue = 22;
		break;
		// The "+n%" keys (codes 2 to 6) add tax to the displayed amount and the "-n%" keys (7 to
		// 11) take it out; they are separate from the plain "%" key.
		case 42941:
			if(key.equals("+3%"))
			swValue = 2;
			break;

			case 43003:
			if(key.equals("+5%"))
			swValue =3;
			break;
			case 1329689:
			if(key.equals("+12%"))
			swValue = 4;
			
			break;
			case 1329875:
			if(key.equals("+18%"))
			swValue = 5;
			break;
			  case 1330836:
			  if(key.equals("+28%"))
			  swValue = 6;
			  break;
			case 44863:
			if(key.equals("-3%"))
			swValue = 7;
			break;
			case 44925:
			if(key.equals("-5%"))
			swValue = 8;
			break;
			case 1389271:
			if(key.equals("-12%"))
			swValue = 9;
			break;
			  case 1389457:
			  if(key.equals("-18%"))
			  swValue = 10;
			  break;
			case 1390418:
			if(key.equals("-28%")) 
			swValue = 11;
			 break;
			 // "00" gets its own code, 23, because it appends two digits and has its own length
			 // rules.
			 case 1536: // User clicked "00" button
			 if (key.equals("00")) swValue = 23;
			 break;
		case 43:
		if (key.equals("+")) swValue = 33;
		break;
	case 120:
		if (key.equals("x")) swValue = 35;
		break;
	case 61:
		if (key.equals("=")) swValue = 37;
		break;
	case 2469:
		if (key.equals("MR")) swValue = 31;
		break;
	case 2285:
		if (key.equals("GT")) swValue = 32;
		break;
	case 2472:
		if (key.equals("MU")) swValue = 38;
		break;
	case -608210056: // The "Auto Replay" button 
		if (key.equals("Auto Replay")) swValue = 0;
		break;
	case 65074408: // The "Check" button
		if (key.equals("Check")) swValue = 1;
		break;
	case 37: // The "%" button
		if (key.equals("%")) swValue = 39;
		break;
	case 247: // The "÷" button
		if (key.equals("÷")) swValue = 36;
		break;
	case 2432: // The "M-" button
		if (key.equals("M-")) swValue = 30;
		break;
	case 2430: // The "M+" button
		if (key.equals("M+")) swValue = 29;
		break;
		case 2454:
		if (key.equals("MC")) swValue = 28;
		break;
		case -1675149238: // User clicked "Correct"
		if (key.equals("Correct")) swValue = 24;
		break;
		case 270750: // User clicked "sqrt(x)"
		if (key.equals("√x")) swValue = 27;
		break;
		case 67: // User clicked C
		if (key.equals("C")) swValue = 25;
		break;
		case 2146: // User clicked CE
		if (key.equals("CE")) swValue = 26;
		break;
	} // end switch
		
		// Stays ' ' unless an arithmetic, "=", "%" or MU key sets it to the label's first
		// character below.
		char operator = ' ';
		
	//Auto Replay: repeats the steps of a computation
	if(swValue == 0){
		
		if (operands.size() != 0) {
			
			// Runs for one second per step plus two, ticking each second with the first tick at
			// once, so ticks after the last step reach the branch that stops the timer and
			// restores the screen. An empty tape starts no timer, but the key still returns.
			autoReplayTimer = new CountDownTimer((operands.size()+2)*1000,1000) {
				int i = 0;
				
				@Override
				public void onFinish() {
				}
				
				@Override
				public void onTick(long millis){
				// i is a field of the timer object, so it keeps its value between ticks; each tick
				// shows the operator and operand of step i, then the step number counted from 1.
				if(i<operands.size())
				{	
					operatorDisplay.setText(operators.get(i).toString());
					display.setText(displayFormat.format(operands.get(i)));
					++i;
					stepCount.setText(displayFormat.format(i));
					
	            }
				else
				{
					cancel();
					// i equals operands.size() here, so i - 1 picks the last operator; this
					// restore matches the one done when another key stops the replay.
					operatorDisplay.setText(inputBuffer.compareTo("") == 0 ? operators.get(i -1).toString() : " ");
					display.setText(inputBuffer.compareTo("") == 0
						    ? displayFormat.format(results.get(results.size()-1)) : inputBuffer);
					stepCount.setText(displayFormat.format((inputBuffer.compareTo("") == 0 ? 0 : 1)+ results.size()));
					// Clearing the field lets a later Auto Replay start a new timer and tells
					// other keys that no replay is running.
					autoReplayTimer = null;
				}	
				}
				}.start();
		}
	return;
		} 
	else if (swValue == 1) {
		if (operands.size() != 0) {
		    ++this.selectedIndex;
		    // Steps the checked index forward and wraps it: with three steps, presses show steps
		    // 1, 2, 3, then 1 again, since -1 becomes 0 on the first press.
		    this.selectedIndex %= this.operands.size();
		    this.operatorDisplay.setText(this.operators.get(selectedIndex).toString());
		    this.display.setText(this.displayFormat.format(this.operands.get(selectedIndex)));
		    this.stepCount.setText(this.displayFormat.format(selectedIndex + 1));
		}
		return;
	}
	
	// Digits 0 to 9 (swValue 12 to 21)
	else if (swValue >= 12 && swValue <= 21) 
	{ /* digit button, '0' to '9' */
		// Caps the operand at 12 digits, the integer limit set on displayFormat in onCreate, by
		// allowing one extra character each for a point and a minus sign; fraction digits count
		// toward the same 12. For example "123456789012" and "1234567890.12" both refuse another
		// digit.
		if ((this.inputBuffer.length() >= this.displayFormat.getMaximumIntegerDigits() +
		   ((this.inputBuffer.contains(".")) ? 1 : 0) + ((this.inputBuffer.contains("-")) ? 1 : 0))) {
		    return;
		}
			this.inputBuffer = this.inputBuffer + key;
			// Without a point, the text is parsed and reformatted so leading zeros drop: "0" then
			// 5 becomes "5", and "0" then 0 stays "0". With a point the text is left as typed, so
			// "2.50" keeps its trailing zero.
			if(!inputBuffer.contains("."))
				this.inputBuffer = this.displayFormat.format(Double.parseDouble(this.inputBuffer));
	
	for (int i = 0; i < this.inputBuffer.length(); i++) {
	    // Text with a point is shown as typed and remembered in displayedText, which keeps the
	    // next result out of the grouped display.
	    if(inputBuffer.contains(".")){
	    this.operatorDisplay.setText(" ");
	    this.display.setText(this.inputBuffer);
	    displayedText = display.getText().toString();
	}else{
	    // Whole operands are shown with group separators through groupFormat, while the buffer
	    // itself keeps none.
	    groupedText = groupFormat.format(Long.parseLong(this.inputBuffer));
	    this.operatorDisplay.setText(" ");
	    this.display.setText(groupedText);
	}
	}
	// The operand being typed counts as the next step, hence results.size() + 1.
	this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	return;
	} else 
	if (swValue == 22) { // User clicked "." button
		
		if (this.inputBuffer.contains(".")) {
		}
		else 
		{
			// An empty operand becomes "0." so the text always starts with a digit; a second point
			// is ignored, but the display is still refreshed.
			this.inputBuffer += (this.inputBuffer.compareTo("")==0) ? "0." : key;
		}
		this.operatorDisplay.setText(" ");
		this.display.setText(this.inputBuffer);
		this.stepCount.setText(this.displayFormat.format(results.size() + 1));
		return;
	}
	else if (swValue == 23) { // User clicked "00" button
		
		// "00" is refused at the length cap and also on an empty or "0" operand, where it would
		// only add leading zeros.
		if((this.inputBuffer.length() >= (this.displayFormat.getMaximumIntegerDigits() +
			   ((this.inputBuffer.contains(".")) ? 1 : 0) + 
			   ((this.inputBuffer.contains("-")) ? 1 : 0))) ||
			   this.inputBuffer.compareTo("") == 0 ||
			   this.inputBuffer.compareTo("0") == 0) {
		    return;
		} else {
		    this.inputBuffer = this.inputBuffer.concat("00");
		    Log.e("IIIIIIIIIIIIIIIII",this.inputBuffer);
		    
		    for (int i = 0; i < this.inputBuffer.length(); i++) {
				Log.e("JJJJJJJJJJJJ",""+i);
					// Once the appended text is 11 or more characters long, the loop reaches i =
					// 10, drops the last character and returns. For example "123456789" becomes
					// "12345678900" and then "1234567890", so "00" adds only one zero once the
					// operand has 9 or more characters.
					if (i > 9) {
                            	 this.inputBuffer = (this.inputBuffer.substring(0, this.inputBuffer.length() - 1));
                                 if(!inputBuffer.contains(".")) {
                                 String groupedText1 = new DecimalFormat("##,##,##,##,###").format(Long.parseLong(this.inputBuffer));
                                 this.operatorDisplay.setText(" ");
                                 this.display.setText(groupedText1);
                                 } else {
                                     this.operatorDisplay.setText(" ");
                                     this.display.setText(this.inputBuffer);
                                     displayedText = display.getText().toString();
                                     
                                 }
                                  this.stepCount.setText(this.displayFormat.format(results.size() + 1));
                                 return;
					}
		    }
		
		    // Shown the same way as a typed digit: grouped when whole, as typed when it has a
		    // point.
		    if(!inputBuffer.contains(".")){
			   String groupedText1 = new DecimalFormat("##,##,##,##,###").format(Long.parseLong(this.inputBuffer));
				this.operatorDisplay.setText(" ");
	    		this.display.setText(groupedText1);
		    } else {
			    this.operatorDisplay.setText(" ");
			    this.display.setText(this.inputBuffer);
			    displayedText = display.getText().toString();
		    }
				this.stepCount.setText(this.displayFormat.format(results.size() + 1));
				return;
		    }
	} else if (swValue == 28) { // MC
	// MC clears only the value; the memory indicator keeps its text until C.
	this.memoryValue = 0.0;
	return;
    } else if (swValue == 31) { // MR
	// The recalled value replaces the typed operand, so the next operator uses it as if it had
	// been typed.
	inputBuffer = displayFormat.format(memoryValue);
	operatorDisplay.setText(" ");
	display.setText(inputBuffer);
	stepCount.setText(displayFormat.format(results.size() + 1));
	return;
	} else if (swValue == 29) { // "M+"
	// With nothing typed, M+ uses the last result after passing it through displayFormat; with no
	// result either, it does nothing.
	if(this.inputBuffer.compareTo("") == 0 && this.results.size() == 0)
		return;
    memoryValue += Double.parseDouble(this.inputBuffer.compareTo("") == 0 ? displayFormat.format(this.results.get(this.results.size() - 1)) : this.inputBuffer);
	
    String ch1="";
	// After the loop, ch1 holds the last operator on the tape, or "" when the tape is empty. The
	// else branch appends that one-character operator and then cuts the last character off again,
	// so both branches set inputBuffer to the display text.
	for (int i = 0; i < this.operators.size(); i++) {
		ch1 = operators.get(i).toString();
		Log.e("TTTTTT", ch1);
	}
	  if(ch1.equals(""))
		  inputBuffer = this.display.getText().toString();
	  else
	  {
	   	  String t = this.display.getText().toString();
		  Log.e("LLLLL",t);
		  t+=ch1;
		  Log.e("RRRRRRR",t);
	
	  t = t.substring(0, t.length() - 1);
	  Log.e("AAAAAAA",t);
		  inputBuffer = t;
	  }
	
		  // Unless the display shows "0", its value without commas is appended to results only,
		  // the indicator shows M+, and the operand is cleared so the next digit starts a new
		  // number.
		  if (!inputBuffer.equals("0")) {
          results.add(Double.parseDouble((inputBuffer).replace(",","")));
          memoryIndicator.setText("M+");
		  inputBuffer = "";
		  }
	  return;
	} else if (swValue == 30) { // "M-"
	if(this.inputBuffer.compareTo("") == 0 && this.results.size() == 0)
		return;
    // Same as M+ with the sign reversed.
    memoryValue -= Double.parseDouble(this.inputBuffer.compareTo("") == 0 ? displayFormat.format(this.results.get(this.results.size() - 1)) : this.inputBuffer);
	
    String ch1a="";
	// ch1a is not assigned in this loop and stays "", so the first branch below always takes the
	// display text.
	for (int i = 0; i < this.operators.size(); i++) {
		operators.get(i).toString();
		Log.e("TTTTTT", ch1a);
	}
	  if(ch1a.equals(""))
		  inputBuffer = this.display.getText().toString();
	  else
	  {
	  String s1a = this.display.getText().toString() + ch1a;
	  s1a = s1a.substring(0, s1a.length() - 1);
          inputBuffer = s1a;
      }
		  // As with M+, a non-zero displayed value goes onto results alone and the indicator shows
		  // M-.
		  if (!inputBuffer.equals("0")) {
          results.add(Double.parseDouble((inputBuffer).replace(",","")));
         memoryIndicator.setText("M-");
		  inputBuffer = "";
		  }
	  return;
	} else if (swValue == 32) { // "GT"
	double gtValue = 0.0;
    // Adds the operands of the ':' total rows, which are the totals of every calculation closed by
    // "=" or "%" since the last C. For example, 2 + 3 = followed by 4 x 5 = leaves totals 5 and
    // 20, so GT gives 25.
    for (int i = 0; i < operands.size() && i < operators.size(); i++) {
	if (this.operators.get(i).charValue() == ':') {
	    gtValue += this.operands.get(i).doubleValue();
	}
    }
    // The grand total becomes the typed operand, so it can feed the next operation.
    inputBuffer = displayFormat.format(gtValue);
    operatorDisplay.setText(" ");
    display.setText(inputBuffer);
	stepCount.setText(displayFormat.format(results.size() + 1));
	return;
	} else if (swValue == 24) { // "Correct"
	// Right after "=" closes an operation, nothing is typed and pendingOperator is '='; the result
	// is then loaded into the operand so Correct can edit it. After "%", pendingOperator is '%',
	// so a result reached that way is not loaded.
	if (this.lastOperator != '=' && this.pendingOperator == '=' && this.inputBuffer.compareTo("") == 0) {
	    // Special case: correcting the result of the last calculation
	    inputBuffer = displayFormat.format(accumulator);
	}
	if (this.inputBuffer.compareTo("") == 0) {
	    return;
	    }
	    // Removes the last character: "125" becomes "12", and "5" or "-5" becomes "0".
	    this.inputBuffer = this.inputBuffer.substring(0,this.inputBuffer.length() - 1);
	if (this.inputBuffer.compareTo("") == 0 ||this.inputBuffer.compareTo("-") == 0) {
	    this.inputBuffer = "0";
	    }
	this.operatorDisplay.setText(" ");
	this.display.setText(this.inputBuffer);
	this.stepCount.setText(this.displayFormat.format(this.results.size() + 1));
	return;
	} else if (swValue == 25) { // "C"
	    // Stop the auto replay
	if (autoReplayTimer != null) {
	    autoReplayTimer.cancel();
	    autoReplayTimer = null;
	}
	// The current calculation is moved to the cleared history.
	for (int i = 0; i < this.operands.size(); ++i) {
	// Each row is copied using the index of operands; C then starts fresh lists instead of
	// clearing the old ones.
	this.clearedOperands.add(this.operands.get(i));
	this.clearedOperators.add(this.operators.get(i));
	this.clearedResults.add(this.results.get(i));
	}
	// The separator row marks where one calculation ends in the history; an empty tape adds none,
	// so pressing C twice adds only one separator.
	if (this.operands.size() != 0) {
	// Current calculation is not empty so add a record separator.
	this.clearedOperands.add(null);
	this.clearedOperators.add(' ');
	this.clearedResults.add(null);
	}
	// Now all previous numbers are erased.
	operands = new ArrayList<Double>();
	operators = new ArrayList<Character>();
	results = new ArrayList<Double>();
	// Every piece of calculation state returns to its start value, including memory and the
	// checked step.
	this.pendingOperator = '=';
	this.lastOperator = '=';
	this.pendingOperand = 0.0;
	this.accumulator = 0.0;
	this.selectedIndex = -1;

	this.inputBuffer = "";
	this.memoryValue = 0.0;
	this.memoryIndicator.setText(" ");
	this.operatorDisplay.setText(" ");
	this.display.setText("0");
	this.stepCount.setText(displayFormat.format(results.size()));
	
	// Hides the tax rows shown by the "+n%" and "-n%" keys.
	this.gstValue.setVisibility(View.GONE);
    this.gstLabel.setVisibility(View.GONE);
    this.cgstValue.setVisibility(View.GONE);
    this.cgstLabel.setVisibility(View.GONE);
	return;
	} else if (swValue == 26) { // CE
	// CE only resets an operand being typed, setting it to "0"; when a result is showing with
	// nothing typed, it does nothing.
	if (this.inputBuffer.compareTo("") != 0) {
	    this.inputBuffer = "0";
	    this.operatorDisplay.setText(" ");
	    this.display.setText(this.inputBuffer);
	    this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	}
	return;
	} else if (swValue == 27) { // "sqrt(x)"
	// Takes the square root of the typed operand only; with nothing typed, the operand becomes "0"
	// and the shown result is not used. The buffer keeps up to 12 decimals while the display gets
	// two.
	this.inputBuffer = (this.inputBuffer.compareTo("") == 0) ? "0" : displayFormat.format(Math.sqrt(Double.parseDouble(this.inputBuffer)));
	// The display text is rounded to two decimals and built with String.valueOf, so "2" gives
	// buffer "1.414213562373" but display "1.41", and "9" shows "3.0".
	double inp1m = Math.round(Double.parseDouble(inputBuffer) * 100);
    inp1m = inp1m / 100;
    String sqrtText = String.valueOf(inp1m);
	this.operatorDisplay.setText(" ");

	this.display.setText(sqrtText);
	this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	return;
	} else if (swValue == 2) {
	    		  Double  rate = 3.0;
	    		  // Works on the displayed text, not inputBuffer: the commas are removed and the
	    		  // text is parsed, so either a result or a typed operand can be taxed. Nothing is
	    		  // written to the tape or the buffer.
	    		  numericText = display.getText().toString();
	    		  numericText = numericText.replace(",","");
	       		   Double inp1 = Double.parseDouble(numericText);
	    		   // Tax is amount / 100 x rate, the total is amount plus tax, and half the tax
	    		   // goes in the second row; 200 at 3% gives 6.0, 206.0 and 3.0.
	    		   Double r1  = inp1/100*rate;
	    		   Double rt1 = inp1+r1;
	    		   Double rc1 = r1/2;
	    		   // Each value is rounded to two decimals by scaling by 100, calling Math.round
	    		   // and dividing back: 2.456 gives 245.6, then 246, then 2.46.
	    		   double r1m = Math.round(r1 * 100);
	    		   r1m = r1m / 100;
	    		   double rt1m = Math.round(rt1 * 100);
	    		   rt1m = rt1m / 100;
	    		   double rc1m = Math.round(rc1 * 100);
	    		   rc1m = rc1m / 100;
		    	String rt1mS = String.valueOf(rt1m).trim();
		    	String r1mS = String.valueOf(r1m).trim();
		    	String rc1mS = String.valueOf(rc1m).trim();
	    		   // The display gets the total, gstValue the tax and cgstValue its half;
	    		   // String.valueOf keeps a ".0" on whole amounts.
	    		   display.setText(rt1mS);
	    		   gstValue.setText(r1mS);
	    		   cgstValue.setText(rc1mS);

		   	        // The four tax views stay visible until C hides them.
		   	        gstValue.setVisibility(View.VISIBLE);
	                gstLabel.setVisibility(View.VISIBLE);
	                cgstValue.setVisibility(View.VISIBLE);
	                cgstLabel.setVisibility(View.VISIBLE);
	               return;
	} else if (swValue == 3) {
	  // Same steps as the 3% branch with a rate of 5; the branches for codes 4 to 6 repeat them
	  // with 12, 18 and 28.
	  Double  rate = 5.0;
	  numericText = display.getText().toString();
	  numericText = numericText.replace(",","");
	   Double inp = Double.parseDouble(numericText);
	   Double a  = inp/100*rate;
	   Double b = inp+a;
	   Double c = a/2;
	   double a1 = Math.round(a * 100);
	   a1 = a1 / 100;
	   double b1 = Math.round(b * 100);
	   b1 = b1/100;
	   double c1 = Math.round(c * 100);
	   c1 = c1 /100;
    	String b1S = String.valueOf(b1).trim();
    	String a1S = String.valueOf(a1).trim();
    	String c1S = String.valueOf(c1).trim();
 		   display.setText(b1S);
 		   gstValue.setText(a1S);
 		   cgstValue.setText(c1S);

 	        gstValue.setVisibility(View.VISIBLE);
            gstLabel.setVisibility(View.VISIBLE);
            cgstValue.setVisibility(View.VISIBLE);
            cgstLabel.setVisibility(View.VISIBLE);
           return;
    } else if (swValue == 4) {
		    		  // Reads the display first and sets the rate after, with the same result as
		    		  // the branches above; 200 at 12% gives 24.0, 224.0 and 12.0.
		    		  numericText = display.getText().toString();
		    		  numericText = numericText.replace(",","");
		    		   Double inp = Double.parseDouble(numericText);
		    		   Double rate = 12.0;
		    		   Double a  = inp/100*rate;
		    		   Double b = inp+a;
		    		   Double c = a/2;
		    		   double a1 = Math.round(a * 100);
		               a1 = a1 / 100;
		               double b1 = Math.round(b * 100);
		               b1 = b1/100;
		    		   double c1 = Math.round(c * 100);
		    		   c1 = c1 /100;
			    	String b1S = String.valueOf(b1).trim();
			    	String a1S = String.valueOf(a1).trim();
		    	String c1S = String.valueOf(c1).trim();
		    		   display.setText(b1S);
		    		   gstValue.setText(a1S);
		    		   cgstValue.setText(c1S);

		    	        gstValue.setVisibility(View.VISIBLE);
			         	gstLabel.setVisibility(View.VISIBLE);
			         	        cgstValue.setVisibility(View.VISIBLE);
			         	   	    cgstLabel.setVisibility(View.VISIBLE);
			        return;
	} else if (swValue == 5) {
		    		  numericText = display.getText().toString();
		    		  numericText = numericText.replace(",","");
		    		   Double inp = Double.parseDouble(numericText);
		    		   Double rate = 18.0;
		    		   Double a  = inp/100*rate;
		    		   Double b = inp+a;
		    		   Double c = a/2;
		    		   double a1 = Math.round(a * 100);
		               a1 = a1 / 100;
		               double b1 = Math.round(b * 100);
		               b1 = b1/100;
		    		   double c1 = Math.round(c * 100);
		    		   c1 = c1 /100;
			    	String b1S = String.valueOf(b1).trim();
			    	String a1S = String.valueOf(a1).trim();
			    	String c1S = String.valueOf(c1).trim();

		    		   display.setText(b1S);
		    		   gstValue.setText(a1S);
		    		   cgstValue.setText(c1S);
		    	        gstValue.setVisibility(View.VISIBLE);
			         	gstLabel.setVisibility(View.VISIBLE);
			         	        cgstValue.setVisibility(View.VISIBLE);
			         	   	    cgstLabel.setVisibility(View.VISIBLE);
			        return;
    } else if (swValue == 6) {
		    		  numericText = display.getText().toString();
		    		  numericText = numericText.replace(",","");
		    		   Double inp = Double.parseDouble(numericText);
		    		   Double rate = 28.0;
		    		   Double a  = inp/100*rate;
		    		   Double b = inp+a;
		    		   Double c = a/2;
		    		   double a1 = Math.round(a * 100);
		               a1 = a1 / 100;
		               double b1 = Math.round(b * 100);
		               b1 = b1/100;
		    		   double c1 = Math.round(c * 100);
		    		   c1 = c1 /100;
		    	String b1S = String.valueOf(b1).trim();
		    	String a1S = String.valueOf(a1).trim();
		    	String c1S = String.valueOf(c1).trim();
		    		   display.setText(b1S);
		    		   gstValue.setText(a1S);
		    		   cgstValue.setText(c1S);
		    	        gstValue.setVisibility(View.VISIBLE);
				        gstLabel.setVisibility(View.VISIBLE);
				        cgstValue.setVisibility(View.VISIBLE);
				   	    cgstLabel.setVisibility(View.VISIBLE);
				        return;
    } else if (swValue == 7) {
		    		  numericText = display.getText().toString();
		    		  numericText = numericText.replace(",","");
		    		   Double inp = Double.parseDouble(numericText);
		    		   // Each "-n%" branch splits the displayed amount into a kept part, inp times
		    		   // the branch's factor, and a removed part r, so before rounding the two add
		    		   // back to the amount. The branches differ only in the factor.
		    		   Double r  =inp - inp * 0.9708737730979919;
		    		   // r1 equals inp times the factor and goes to the display; r goes to
		    		   // gstValue and half of r to cgstValue, each rounded to two decimals.
		    		   Double r1 = inp - r;
		    		   Double rcc = r/2;
		    		   double r11 = Math.round(r * 100);
		    		   r11 = r11 / 100;
			    	String r11S = String.valueOf(r11).trim();

		    		   double r1m = Math.round(r1 * 100);
		    		   r1m = r1m / 100;

			    	String r1mS = String.valueOf(r1m).trim();

		    		   double rcc1 = Math.round(rcc * 100);
		    		   rcc1 = rcc1 / 100;
		    	String rcc1S = String.valueOf(rcc1).trim();
		    		   display.setText(r1mS);
		    		   gstValue.setText(r11S);
		    		   cgstValue.setText(rcc1S);
		   	        gstValue.setVisibility(View.VISIBLE);
	                gstLabel.setVisibility(View.VISIBLE);
	                cgstValue.setVisibility(View.VISIBLE);
	                cgstLabel.setVisibility(View.VISIBLE);
	                return;
    } else if (swValue == 8) {
		    		  numericText = display.getText().toString();
		    		  numericText = numericText.replace(",","");
		    		   Double inp = Double.parseDouble(numericText);
		    		   // Same as the -3% branch with its own factor; the -12%, -18% and -28%
		    		   // branches below follow it too.
		    		   Double r  =inp - inp * 0.9523809552192688;
		    		   Double r1 = inp - r;
		    		   Double rcc = r/2;
		    		   double r11 = Math.round(r * 100);
		    		   r11 = r11 / 100;
			    	String r11S = String.valueOf(r11).trim();

		    		   double r1m = Math.round(r1 * 100);
		    		   r1m = r1m / 100;

		    	String r1mS = String.valueOf(r1m).trim();
		    		   double rcc1 = Math.round(rcc * 100);
		    		   rcc1 = rcc1 / 100;

			    	String rcc1S = String.valueOf(rcc1).trim();
		    		   display.setText(r1mS);
		    		   gstValue.setText(r11S);
		    		   cgstValue.setText(rcc1S);
		   	        gstValue.setVisibility(View.VISIBLE);
	                gstLabel.setVisibility(View.VISIBLE);
	                cgstValue.setVisibility(View.VISIBLE);
	                cgstLabel.setVisibility(View.VISIBLE);
	                return;
				            } else if (swValue == 9) {
					    		  numericText = display.getText().toString();
					    		  numericText = numericText.replace(",","");
					    		   Double inp = Double.parseDouble(numericText);
					    		   Double r  =inp - inp * 0.8928571343421936;
					    		   Double r1 = inp - r;
					    		   Double rcc = r/2;
					    		   double r11 = Math.round(r * 100);
					    		   r11 = r11 / 100;
						    	String r11S = String.valueOf(r11).trim();
					    		   double r1m = Math.round(r1 * 100);
					    		   r1m = r1m / 100;
					    	String r1mS = String.valueOf(r1m).trim();
					    		   double rcc1 = Math.round(rcc * 100);
					    		   rcc1 = rcc1 / 100;
					    	String rcc1S = String.valueOf(rcc1).trim();
					    		   display.setText(r1mS);
					    		   gstValue.setText(r11S);
					    		   cgstValue.setText(rcc1S);
					   	        gstValue.setVisibility(View.VISIBLE);
				                gstLabel.setVisibility(View.VISIBLE);
				                cgstValue.setVisibility(View.VISIBLE);
				                cgstLabel.setVisibility(View.VISIBLE);
				                return;
				            } else if (swValue == 10) {
					    		  numericText = display.getText().toString();
					    		  numericText = numericText.replace(",","");
					    		   Double inp = Double.parseDouble(numericText);
					    		   Double r  =inp - inp * 0.8474576473236084;
					    		   Double r1 = inp - r;
					    		   Double rcc = r/2;
					    		   double r11 = Math.round(r * 100);
					    		   r11 = r11 / 100;
						    	String r11S = String.valueOf(r11).trim();
					    		   double r1m = Math.round(r1 * 100);
					    		   r1m = r1m / 100;
				    	String r1mS = String.valueOf(r1m).trim();
					    		   double rcc1 = Math.round(rcc * 100);
					    		   rcc1 = rcc1 / 100;
					    	String rcc1S = String.valueOf(rcc1).trim();
					    		   display.setText(r1mS);
					    		   gstValue.setText(r11S);
					    		   cgstValue.setText(rcc1S);
					   	        gstValue.setVisibility(View.VISIBLE);
				                gstLabel.setVisibility(View.VISIBLE);
				                cgstValue.setVisibility(View.VISIBLE);
				                cgstLabel.setVisibility(View.VISIBLE);
				                return;
				            }else if (swValue == 11) {
		    		  numericText = display.getText().toString();
		    		  numericText = numericText.replace(",","");
		    		   Double inp = Double.parseDouble(numericText);
		    		   Double r  =inp - inp * 0.78125;
		    		   Double r1 = inp - r;
		    		   Double rcc = r/2;
		    		   double r11 = Math.round(r * 100);
		    		   r11 = r11 / 100;
			    	String r11S = String.valueOf(r11).trim();
		    		   double r1m = Math.round(r1 * 100);
		    		   r1m = r1m / 100;
		    	String r1mS = String.valueOf(r1m).trim();
		    		   double rcc1 = Math.round(rcc * 100);
		    		   rcc1 = rcc1 / 100;
		    	String rcc1S = String.valueOf(rcc1).trim();
		    		   display.setText(r1mS);
		    		   gstValue.setText(r11S);
		    		   cgstValue.setText(rcc1S);
		    	        gstValue.setVisibility(View.VISIBLE);
	                	gstLabel.setVisibility(View.VISIBLE);
	                	cgstValue.setVisibility(View.VISIBLE);
	                	cgstLabel.setVisibility(View.VISIBLE);
	                	    return;
		    
	} else if (swValue >= 33 && swValue <= 39) {
	        // Arithmetic operators, "=", "%" and "MU": the key's first character
	        operator = key.charAt(0);
	    } else {
	        // Unmapped labels, with swValue -1, end here without effect.
	        return;
	    }
	    
	// From here on, all is common to when '=' is clicked or when an
	// arithmetic operator is clicked.
	if (this.pendingOperator == 'M' && operator != '%') {
			// MU leaves 'M' pending; until "%" is pressed, every other operator is ignored.
			return; // "MU" pending; only % completes it
		}
	// An operation is pending: either a new operand completes it, or the key replaces the pending
	// operator.
	if (this.pendingOperator != '=' && this.pendingOperator != '%') {
	    if (this.inputBuffer.compareTo("") != 0) {
	        // Apply the pending operator to the new operand
	        switch (this.pendingOperator) {
	        case '+' :
	            // When "%" is the closing key, the operand becomes a percentage of the
	            // accumulator: 200 + 10 % gives 220, 200 - 10 % gives 180, 200 x 10 % gives 20 and
	            // 50 ÷ 25 % gives 200. Any other key applies the plain operation.
	            this.accumulator = (operator != '%')
	                ? accumulator + Double.parseDouble(inputBuffer)
	                : accumulator + accumulator * Double.parseDouble(inputBuffer) / 100;
	            break;
	        case '-' :
	            this.accumulator = (operator != '%')
	                ? accumulator - Double.parseDouble(inputBuffer)
	                : accumulator - accumulator * Double.parseDouble(inputBuffer) / 100;
	            break;
	        case 'M' :
	            // MU reaches here only with "%": the accumulator is grossed up by the percentage,
	            // so 90 MU 10 % gives 90 x 100 / 90 = 100. An operand of 100 gives a zero divisor.
	            this.accumulator = accumulator * 100 / (100 - Double.parseDouble(inputBuffer));
	            break;
	        case 'x' :
	            this.accumulator = (operator == '%')
	                ? accumulator * Double.parseDouble(inputBuffer) / 100
	                : accumulator * Double.parseDouble(inputBuffer);
	            break;
	        case '÷' :
	            this.accumulator = (operator != '%')
	                ? accumulator / Double.parseDouble(inputBuffer)
	                : accumulator * (100 / Double.parseDouble(inputBuffer));
	            break;
	        }
	        // The result is kept to two decimals: 10 ÷ 3 leaves 3.33.
	        double roundedValue = Math.round(accumulator * 100);
	        this.accumulator = roundedValue / 100;

	        // The closing key becomes the pending operator: another arithmetic operator chains on,
	        // while "=" or "%" ends the calculation and makes the next operator start a new one.
	        this.pendingOperator = operator;
	        if (operator != '=') {
	            this.lastOperator = operator;
	        }
	        // Saved for a repeated "=", which applies the last operation with this operand again.
	        this.pendingOperand = Double.parseDouble(inputBuffer);
	        this.operatorDisplay.setText(key);
	        double roundedResult = Math.round(accumulator * 100);
	        this.accumulator = roundedResult / 100;
	        String accumulatorText = displayFormat.format(accumulator);
	        try {
	            // When the operand, the result and any text remembered in displayedText are all
	            // whole, the result is shown grouped; otherwise it is shown through displayFormat
	            // below and displayedText is cleared. Both paths record the step in the same way.
	            if (!displayedText.contains(".") && !inputBuffer.contains(".") && !accumulatorText.contains(".")) {
	                if (displayedText.equals("") && !inputBuffer.contains(".")) {
	                    this.formattedOutput = (new DecimalFormat("##,##,##,##,###")).format(accumulator);
	                    this.operatorDisplay.setText(" ");
	                    this.display.setText(this.formattedOutput);
	                }
	                this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	                // Records the step as the operand, the closing key and the new result; "=" and
	                // "%" also add the ':' total row.
	                this.operands.add(pendingOperand);
	                this.operators.add(operator);
	                this.results.add(accumulator);
	                // For 2 + 3 = the tape ends as (2, '+', 2), (3, '=', 5), (5, ':', 5).
	                if (operator == '=' || operator == '%') {
	                    this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	                    this.operands.add(accumulator);
	                    this.operators.add(':');
	                    this.results.add(accumulator);
	                }
	                // Clearing the operand makes the next digit start a new number and tells the
	                // other keys that a result is showing.
	                this.inputBuffer = "";
	                return;
	            }
	            this.operatorDisplay.setText(" ");
	            this.display.setText(displayFormat.format(accumulator));
	            displayedText = "";
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        // Records the step, then a total row only after "=" or "%".
	        this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	        this.operands.add(pendingOperand);
	        this.operators.add(operator);
	        this.results.add(accumulator);
	        if (operator == '=' || operator == '%') {
	        this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	        this.operands.add(accumulator);
	        this.operators.add(':');
	        this.results.add(accumulator);
	        }
	        this.inputBuffer = "";
	        return;
	    }
	    // No new operand: the operator key replaces the pending operator
	    if (operator != '=' && this.pendingOperator != 'M' && operator != '%') {
	        // With nothing typed, "5 +" then "x" changes the last tape row to (5, 'x', 5) and
	        // leaves the accumulator alone; "=" and "%" are ignored here.
	        this.pendingOperator = operator;
	        this.lastOperator = operator;
	        this.operators.set(this.operators.size() - 1, operator);
	        this.operatorDisplay.setText(key);
	        this.display.setText(inputBuffer.compareTo("") == 0
	            ? displayFormat.format(this.results.get(this.results.size() - 1)) : inputBuffer);
	        // No new step is being typed, so the counter shows results.size() without the extra
	        // one.
	        this.stepCount.setText(this.displayFormat.format(results.size()));
	    }
	    return;
	}

	// No operator pending
	if (operator == '%') {
	    // "%" with no pending operation does nothing.
	    return;
	}
	if (operator != '=') {
	    // Starts a new calculation from the typed operand, or from the last result when nothing is
	    // typed, so 2 + 3 = followed by x continues from 5.
	    this.accumulator = (inputBuffer.compareTo("") == 0)
		    ? accumulator : Double.parseDouble(inputBuffer);
	    // MU also starts here, with 'M' as the pending operator.
	    this.pendingOperator = operator;
	    this.lastOperator = operator;
	    this.operatorDisplay.setText(key);
	    this.display.setText(this.displayFormat.format(accumulator));
	    this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	    // The first row of a calculation holds the starting value as both operand and result.
	    this.operands.add(accumulator);
	    this.operators.add(operator);
	    this.results.add(accumulator);
	    this.inputBuffer = "";
	    return;
	}

	// '=' pressed again: repeat the last operation
	if (this.lastOperator != '=' && this.lastOperator != '%') {
			// Repeats the last operation with the saved operand, applied to the typed value or to
			// the last result: after 2 + 3 =, each further "=" gives 8, then 11. Nothing happens
			// when the last operator is '%' or none. No two-decimal rounding is done in this path.
			this.accumulator = (inputBuffer.compareTo("") == 0)
		    ? accumulator : Double.parseDouble(inputBuffer);
		switch (this.lastOperator) {
		case '+' :
		    this.accumulator += this.pendingOperand; 
		    break;
		case '-' :
		    this.accumulator -= this.pendingOperand;
		    break;
		case 'x' :
		    this.accumulator *= this.pendingOperand;
		    break;
		case '÷' : 
		    this.accumulator /= this.pendingOperand;
		    break;
		}
		   
	// Whole results have no point in the plain display format, so they show grouped.
	resultText = displayFormat.format(accumulator);
	 try{
		 // A result with a fractional part keeps the plain format; a whole result is grouped.
		 if(resultText.contains("."))
		 {
			 this.operatorDisplay.setText(key);
			 this.display.setText(displayFormat.format(accumulator));
		 }
		 else 
		 {
           this.formattedOutput = (new DecimalFormat("##,##,##,##,###")).format(accumulator);
			this.operatorDisplay.setText(key);
	    this.display.setText(this.formattedOutput);
	    
	}
	    }catch(Exception e){
	    	e.printStackTrace();
	    	} 
	    // The rewrite below expects the tape to end with a ':' total row; otherwise only a log
	    // line is written, and the rewrite still runs.
	    if(this.operators.get(this.operators.size() -1).charValue() == ':'){
	    	
	    } else {
	    	Log.e("ERROR!", "=== failed!!!");
	    }
	    // Turns the old total row into a step and appends a new total: after 2 + 3 = and another
	    // "=", (2,+,2),(3,=,5),(5,:,5) becomes (2,+,2),(3,+,5),(3,=,8),(8,:,8).
	    this.operands.set(this.operands.size() - 1, pendingOperand);
	    this.operators.set(this.operators.size() - 2, lastOperator);
	    this.operators.set(this.operators.size() - 1, key.charAt(0));
	    this.results.set(this.results.size() - 1, accumulator);
	    this.operands.add(accumulator);
	    this.operators.add(':');
	    this.results.add(accumulator);
	    this.stepCount.setText(this.displayFormat.format(results.size() + 1));
	    this.inputBuffer = "";
	}
	return;
	}
	/** 
	 * Called when the activity is first created. 
	 */
	@SuppressLint("WrongConstant")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must come before setContentView; together with the fullscreen flag,
		// it gives a screen with no title bar or status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	super.onCreate(savedInstanceState);
	setContentView(citizan.calculatorr.R.layout.activity_main2);
	// This interstitial is loaded once here and is shown by the back key.
	interstitialAd = new InterstitialAd(this);
	interstitialAd.setAdUnitId(getString(citizan.calculatorr.R.string.intad));
    interstitialAd.loadAd(new AdRequest.Builder().build());
	
// Following is the code for getting preferences set by 
     // previous activation, if any stored.
	prefs = getSharedPreferences("isvibrate", MODE_PRIVATE);
	// The stored values override the field defaults of 0, so sound and vibration are on until the
	// user turns them off in the menu.
	vibrateOn = prefs.getInt("vibrate_value", vibrateOn);
	soundOn = prefs.getInt("sound_value", soundOn);
	adEnabled = prefs.getInt("Ad_value", adEnabled);
	// The tape and the cleared history start empty on each creation; they are not saved to
	// preferences.
	operands = new ArrayList<Double> ();
	operators = new ArrayList<Character> ();
	results = new ArrayList<Double> ();
	clearedOperands = new ArrayList<Double> ();
	clearedOperators = new ArrayList<Character> ();
	clearedResults = new ArrayList<Double> ();
	clickSound = MediaPlayer.create(this, citizan.calculatorr.R.raw.click2);
	
	vibrateButton = findViewById(citizan.calculatorr.R.id.buttonvibrate);
	menuButton = findViewById(citizan.calculatorr.R.id.btn1);
	this.soundButton= findViewById(citizan.calculatorr.R.id.buttonsound);
	 this.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
	
	// The popup is built once and anchored to the menu image; each tap sets a fresh item listener
	// and shows it.
	final PopupMenu popupMenu = new PopupMenu(MainActivity.this,menuButton);
	popupMenu.getMenuInflater().inflate(citizan.calculatorr.R.menu.menu_main,popupMenu.getMenu());
	menuButton.setOnClickListener(new View.OnClickListener() {
	@Override
	public void onClick(View view){
		popupMenu.setOnMenuItemClickListener(new MenuItemListener());
		popupMenu.show();
	}
	class MenuItemListener implements PopupMenu.OnMenuItemClickListener {
		
		@Override
		@SuppressLint("WrongConstant") 
		public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case citizan.calculatorr.R.id.buttonsound:{
			// A soundOn other than 0 means sound is off, so this turns it on; the item title then
			// names the opposite choice for the next tap.
			if (soundOn!= 0 ) {
			
				item.setTitle("Sound OFF");
				Toast.makeText(MainActivity.this, "Sound ON",
						Toast.LENGTH_SHORT).show();
				soundOn = 0;
			}
			else {
				
				item.setTitle("Sound ON");
				Toast.makeText(MainActivity.this, "Sound OFF",
						Toast.LENGTH_SHORT).show();
				soundOn = 1;
			}
			// commit writes the setting at once, so onCreate reads it on the next start.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("sound_value",soundOn);
			editor.commit();
			break;
		}
		case citizan.calculatorr.R.id.buttonvibrate:{
			// Only the value 1 is treated as off and turned back on; any other value, including 0,
			// turns vibration off with one last short vibration.
			if (vibrateOn!= 0 && vibrateOn == 1) {
				item.setTitle("Vibration OFF");
				Toast.makeText(MainActivity.this, "Vibration ON",
						Toast.LENGTH_SHORT).show();
				vibrateOn = 0;
			}
			else {
				
				item.setTitle("Vibration ON");
				  ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate (50);
				Toast.makeText(MainActivity.this, "Vibration OFF",
						Toast.LENGTH_SHORT).show();
				vibrateOn = 1;
			}
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("vibrate_value",vibrateOn);
			editor.commit();
			break;
		}
		case citizan.calculatorr.R.id.buttonrate:{
			rateApp();
			break;
		}
		case citizan.calculatorr.R.id.buttonshare:{
			shareApp();
			break;
		}
		case citizan.calculatorr.R.id.buttonHistory:{
			openHistory();
			break;
		}
		// Menu items with no case here only show a toast.
		default:
			Toast.makeText(MainActivity.this, "button clicked",
			Toast.LENGTH_SHORT).show();
	}
	return true;
    }

	}
	});
	// Access the editable components of user display
	memoryIndicator = findViewById(citizan.calculatorr.R.id.Msymbol);
	// The display, the operator line, the step counter and the tax views all use the digital font
	// from assets.
	display = findViewById(citizan.calculatorr.R.id.textView1);
    String fontPath = "fonts/DS-DIGI.TTF";
    Typeface tf = Typeface.createFromAsset(getAssets(),fontPath);
    display.setTypeface(tf);
    
	operatorDisplay = findViewById(citizan.calculatorr.R.id.textView2);
    operatorDisplay.setTypeface(tf);
	stepCount = findViewById(citizan.calculatorr.R.id.stepCount);
    stepCount.setTypeface(tf);
	// GST
    gstValue = findViewById(citizan.calculatorr.R.id.gst_a);
    gstValue.setTypeface(tf);
    gstLabel = findViewById(citizan.calculatorr.R.id.gst_gst);
    gstLabel.setTypeface(tf);
    cgstValue = findViewById(citizan.calculatorr.R.id.cgst_a);
    cgstValue.setTypeface(tf);
    cgstLabel= findViewById(citizan.calculatorr.R.id.cgst_gst);
    cgstLabel.setTypeface(tf);
  
    // The banner request is kept in adRequest; the listener added after loading has an empty
    // failure handler.
    bannerAdView = findViewById(citizan.calculatorr.R.id.adView);
	 adRequest = new AdRequest.Builder().build();
	
	 		 bannerAdView.loadAd(adRequest);
	 bannerAdView.setAdListener(new BannerAdListener());
	 
	 // A second interstitial, shown by the gift button, is reloaded each time it closes, so the
	 // button can show it again.
	 rewardAd = new InterstitialAd(this);
	 rewardAd.setAdUnitId(getString(citizan.calculatorr.R.string.video));
	 rewardAd.loadAd(new AdRequest.Builder().build());
	 rewardAd.setAdListener(new RewardAdReloader());
	
	// These limits drive the digit cap in onClick and show up to 12 decimals with at least one
	// integer digit, so 0.5 shows as "0.5" rather than ".5".
	displayFormat.setMinimumFractionDigits(0);
	displayFormat.setMaximumFractionDigits(12);
	displayFormat.setMinimumIntegerDigits(1);
	displayFormat.setMaximumIntegerDigits(12);
	
	// register the calculator buttons with onClick()

    findViewById(citizan.calculatorr.R.id.button0).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button1).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button2).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button3).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button4).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button5).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button6).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button7).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button8).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.button9).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonAdd).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonSubtract).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonMultiply).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonDivide).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonToggleSign).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonDecimalPoint).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonEquals).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonClear).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonAddToMemory).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonSubtractFromMemory).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonRecallMemory).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonModulas).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonCheck).setOnClickListener(this);
    findViewById(citizan.calculatorr.R.id.buttonCorrect).setOnClickListener(this);
	findViewById(citizan.calculatorr.R.id.buttonGT).setOnClickListener(this);
	findViewById(citizan.calculatorr.R.id.buttonRoot).setOnClickListener(this);
	findViewById(citizan.calculatorr.R.id.buttonMU).setOnClickListener(this);
	// The gift button has its own listener and bypasses onClick, so it gives no key feedback.
	findViewById(citizan.calculatorr.R.id.buttongift).setOnClickListener(new GiftClickListener());
   
    Log.e("Tag","Free version");
	}
	/**
	 * Frees the banner and the click MediaPlayer created in onCreate before the activity goes.
	 */
	@Override
	protected void onDestroy() {
	    if (bannerAdView != null) {
	      bannerAdView.destroy();
	    }
	    if (clickSound != null) {
	      clickSound.release();
	    }
	    super.onDestroy();
	}
	/**
	 * Loads a fresh ad after the reward interstitial closes, since an interstitial that has been
	 * shown must be loaded again before it can show again.
	 */
	class RewardAdReloader extends AdListener {
		@Override
		public void onAdClosed() {
			rewardAd.loadAd(new AdRequest.Builder().build());
		}
	}
	
	/**
	 * Shows the reward interstitial on each tap of the gift button.
	 */
	class GiftClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			rewardAd.show();
		}

	}
	
	/**
	 * Banner listener whose failure callback does nothing, so a failed banner load has no visible
	 * effect.
	 */
	class BannerAdListener extends AdListener {

		@Override
		@SuppressLint("WrongConstant")
		public void onAdFailedToLoad(int errorCode) {
		}
	}
	
}
