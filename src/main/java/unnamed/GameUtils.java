/*
 * Static helpers shared by the behaviors and the drawing code: integer trigonometry on a 256-step
 * circle backed by Resources tables, rectangle tests on short arrays laid out as x1, y1, x2, y2,
 * big-endian unpacking, image loading and MIDP drawing. The scrolling-text routine keeps its
 * offset and last text in static fields between calls.
 */
package unnamed;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import game.Game;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameUtils
{
  static
  {
    "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(48);
    "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(65);
    "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".indexOf(97);
    "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".length();
  }

  public GameUtils()
  { }

  public final static void writeShortArray(short[] sArray, DataOutputStream os) throws IOException
  {
    int len = sArray.length;
    // The length is written first as a 16-bit value, and writeShort keeps only the low 16 bits.
    os.writeShort(len);
    
    for (int i = 0; i < len; i++)
    {
      os.writeShort(sArray[i]);
    }
  }
  
  public final static Image loadImage(String imgName)
  {
    Image img = null;

    try
    {
      // Images load from the /bin/ resource folder; any failure returns null.
      img = Image.createImage("/bin/" + imgName + ".png");
    }
    catch (Exception ex)
    { img = null; }

    return img;
  }

  public static int randomRange(int iLower, int iUpper)
  {
    // Math.abs turns negative remainders positive, and both ends are inclusive: randomRange(0,
    // 100) takes the remainder modulo 101.
    return (Math.abs(random.nextInt() % (iUpper - iLower + 1)) + iLower);
  }

  // calculate angle represented by (x, y)
  public static int angleFromVector(int x, int y)
  {
    int angle = 0;
    final int M = 64;
    // A full turn is 256 units and 64 is a quarter turn. Returning early for the zero vector keeps
    // the divisions below from dividing by zero.
    if (x == 0 && y == 0) return 0;

    int absX = x < 0 ? -x : x;
    int absY = y < 0 ? -y : y;

    if (absX >= absY)
    {
      // The smaller component is divided by the larger, giving a 12-bit fixed-point tangent from 0
      // to 4096; the steeper case subtracts its index from 64.
      angle = findTangentIndex((absY << 12) / absX);
    }
    else
    {
      angle = M - findTangentIndex((absX << 12) / absY);
    }
    if (x >= 0)
    {
      if (y >= 0)
      {
        return angle;
      }
      else
      {
        return 256 - angle;
      }
    }
    else
    {
      if (y >= 0)
      {
        return 128 - angle;
      }
      else
      {
        return angle + 128;
      }
    }
  }

  /**
   * Binary search over tanTable indices 0..32, which needs an ascending table of at least 33
   * entries. Returns the nearer of the two bracketing indices, and a tie goes to iLow.
   */
  private static int findTangentIndex(int value)
  {
    int iLow = 0;
    int iMinDiff = 0;
    int iMid = 16;
    int iHigh = 32;
    int i_step = iMid;

    do
    {
      // The step halves to 8, 4, 2, 1 and 0, so the loop makes five probes and leaves iLow and
      // iHigh bracketing value.
      i_step >>= 1;

      if (Resources.tanTable[iMid] > value)
      {
        iHigh = iMid;
        iMid -= i_step;
      }
      else
      {
        iLow = iMid;
        iMid += i_step;
      }
    } while (i_step > 0);

    iMinDiff = Resources.tanTable[iHigh] - value;

    if (iMinDiff < value - Resources.tanTable[iLow])
    {
      return iHigh;
    }

    return iLow;
  }

  public static int scaleByCos(int startVal, int angle)
  {
    int nIndex = angle;

    // The angle folds into 0..64 by symmetry, so cosTable needs 65 entries. Example: angle 160
    // folds to 96, then to 32, and the result is negated.
    if (angle >= 128)
    {
      nIndex = 256 - angle;
    }

    if(nIndex > 64)
      nIndex = 128 - nIndex;

    int sc = (startVal * Resources.cosTable[nIndex]) >> 12;

    if (angle > 64 && angle < 192)
      return -sc;

    return sc;
  }

  public static int scaleBySin(int startVal, int angle)
  {
    int nIndex = angle;

    if (angle >= 128)
    {
      nIndex = 256 - angle;
    }

    if(nIndex > 64)
      nIndex = 128 - nIndex;

    int sc = (startVal * Resources.sinTable[nIndex]) >> 12;

    // Sine keeps its sign up to 128; angle 200 folds to 56 and returns a negative value.
    if (angle <= 128 )
      return sc;

    return -sc;
  }

  public static int approxMagnitude(int x, int y)
  {
      if(x < 0)
          x = -x;
      if(y < 0)
          y = -y;
      int min = x;
      if(min > y)
          min = y;
      // Approximates the length as max + 3/8 min using shifts; (30, 40) gives 70 - 15 - 7 + 3 =
      // 51, against a true length of 50.
      return x + y - (min >> 1) - (min >> 2) + (min >> 3);
  }

  public static boolean rectsIntersect(short[] rA, short[] rB)
  {
    // A rectangle whose x1 equals x2 never intersects anything; edges that only touch count as
    // intersecting.
    if (rA[0] != rA[2])                            //x1
    {
      if (rB[0] != rB[2])                        //x1
      {
        if (rA[0] <= rB[2] &&                  //x1 <= x2
                rA[2] >= rB[0] &&                  //x2 >= x1
                rA[1] <= rB[3] &&                  //y1 <= y2
                rA[3] >= rB[1])                  // y2 >= y1
        {
          return true;
        }
      }
    }
    return false;
  }

  public static final void offsetRect(short[] rArray, int xAmt, int yAmt)
  {
    rArray[0] += xAmt;
    rArray[2] += xAmt;
    rArray[1] += yAmt;
    rArray[3] += yAmt;
  }

  public static boolean rectContainsPoint(short[] r, int x1, int y1)
  {
    if (r[0] <= x1 && //x1
            r[2] >= x1 && //x2
            r[1] <= y1 && //y1
            r[3] >= y1)   //y2
    {
      return true;
    }
    return false;
  }


  private static Random random = new Random();

  public static final void fillQuad(Graphics g, int x, int y, int width, int height, int iColor)
  {
    DirectGraphics dg = DirectUtils.getDirectGraphics(g);
    int xP[], yP[];

    /*
     *   0      1
     *   X - - -X
     *   |     |
     *   |     |
     *   X - - -X
     *   3      2
     */

    /*
     *  Or in array form
     *  [0] [1] [2] [3]
     */

    xP = new int[]{x, (x + width), (x + width), x};
    yP = new int[]{y, y, (y + height), (y + height)};

    // Color, ARGB
    dg.fillPolygon(xP, 0, yP, 0, 4, iColor);
  }

  public static final int readPackedInt(byte[] buf, int pos, int length)
  {
    int val = 0;
    int bitshift;

    for (int i = length - 1; i >= 0; i--)
    {
      // Masquerading at work!
      bitshift = (length - i - 1) << 3;
      // Bytes are big-endian. The mask removes the sign bits that a shifted byte carries, e.g.
      // byte 0xFF at shift 8.
      val |= buf[pos + i] << bitshift & (0xFF << bitshift);
    }

    // Lengths 1 and 2 are sign-extended by the casts. Bytes FF FE with length 2 build 0xFFFE and
    // return -2.
    switch (length)
    {
      case 1:
        val = (byte) val;
        break;
      case 2:
        val = (short) val;
        break;
      case 4:
        break;
    }

    return val;
  }


  private static int scrollOffset = 0;
  private static String lastScrollText = "";

  public static final void drawScrollingText(Graphics g, String scrollText, int x, int y, int w, int h)
  {
    if ((scrollText == null) || (scrollText == ""))
      return;

    //Check if the last text is the same as the new one
    if (lastScrollText.equals(scrollText) != true)
    {
      //Reset parameters
      scrollOffset = 0;
      lastScrollText = scrollText;
    }

    // Set clip rect
    g.setClip(x, y, w - 3, h);

    // Draw the string
    g.drawString(scrollText, x - scrollOffset, y, Graphics.TOP | Graphics.LEFT);

    // Each call moves the text 6 pixels left. Past the text's bold-font width the offset becomes
    // -w, so the text re-enters from the right.
    scrollOffset += 6;

    // Restart from the right once the text has scrolled out
    if (scrollOffset > Resources.boldFont.stringWidth(scrollText))
      scrollOffset = -w;

    // Reset clip to entire screen
    g.setClip(0, 0, Game.WIDTH, Game.HEIGHT);
  }

  public static final void drawGradientBands(Graphics g, int[] sData, int x, int y, boolean vertical)
  {

    // Index Info
    // 2   Start Y
    // 4   Number of Bands

    // Current colour channels used for linear interpolation
    int alpha = 0;
    int red = 0;
    int green = 9;
    int blue = 34;

    int numBands = sData[4];  // Number of bands
    int sStartY = sData[2];   // Starting Y
    int iRange = 1024;        // Interpolation weight, 1024 = full start colour
    int step = iRange / numBands;
    // The weight drops by a sixth of an even share per band, at least 1; 12 bands give step 85 and
    // decre 14. sData[4] must be non-zero.
    int decre = step / 6;
    int curr = 0;

    if (decre <= 0)
    {
      decre = 1;
    } // end if

    for (int i = 0; i < numBands; i++)
    {

      // Interpolate R,G,and B step value according to number of bands
      alpha = alpha * iRange >> 10;
      // Each channel moves from its current value toward 24, 66 and 98 by the weight; with iRange
      // 1024 the first band keeps 0, 9, 34.
      red = ((red - 24) * iRange + (24 << 10)) >> 10;
      green = ((green - 66) * iRange + (66 << 10)) >> 10;
      blue = ((blue - 98) * iRange + (98 << 10)) >> 10;

      // Packed as alpha, red, green and blue, from the top byte down.
      curr = (blue & 0xFF) | (alpha << 24 & (~0x00FFFFFF));
      curr |= (red << 16) & 0x00FF0000;
      curr |= (green << 8) & 0x0000FF00;

      g.setColor(curr);

      g.fillRect(0, sStartY, Game.WIDTH, 1);

      if (iRange > 0)
      {
        iRange -= decre;
      }
      sStartY++;
    }
  }

public static final void drawDigitImages(Graphics g, Image scoreImage, String sScore, int[] sData)
{
  // The strip holds 14 equal cells: digits at cells 0 to 9 and the minus sign at cell 13.
  int SCORENUMWIDTH = scoreImage.getWidth() / 14;
  int SCORENUMHEIGHT = scoreImage.getHeight();
  int SCOREX = sData[1];
  int SCOREY = sData[2];

  int score;

  for (int i = 0; i < sScore.length(); i++)
  {
    switch(sScore.charAt(i))
    {
        case '-':
            score = 13;
            break;
        default:
            score = sScore.charAt(i) - '0';
    }
    g.setClip(SCOREX + (i*SCORENUMWIDTH), SCOREY, SCORENUMWIDTH, SCORENUMHEIGHT);
    // Clipping to one cell and shifting the strip left shows one glyph; '7' at position 2 with
    // 8-pixel cells clips at SCOREX + 16 and draws the strip at SCOREX - 40.
    g.drawImage(scoreImage, SCOREX + (i * SCORENUMWIDTH) - score * SCORENUMWIDTH, SCOREY, Graphics.TOP | Graphics.LEFT);
  }

  // Reset clip to entire screen
  g.setClip(0, 0, Game.WIDTH, Game.HEIGHT);
}


}
