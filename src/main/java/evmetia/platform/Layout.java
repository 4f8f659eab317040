/*
 * Lays out a substring for drawing on an Android Canvas in one of four glyph forms and reports its
 * size. The constructor picks an InternalLayout from the GlyphForm. Vertical forms measure each
 * character with its own one-character StaticLayout and break the text into columns no taller than
 * a limit. Horizontal forms wrap the whole text with one StaticLayout at a given width. Sizes are
 * computed once at construction; Draw then measures each character or line again and paints it,
 * adding an outline pass when the style is not FILL.
 */
package evmetia.platform;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout.Alignment;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import java.util.ArrayList;

public class Layout
{
	private static String TAG="SNLayout";
	/**
	 * Set once by the constructor; GetBounds and Draw both delegate to it.
	 */
	private InternalLayout layout;
	
	/**
	 * Bounds run from the origin (0,0), and Draw paints relative to the canvas origin.
	 */
	interface InternalLayout
	{
		Rect bounds();
		void Draw(Canvas canvas);
	};
	
	/**
	 * One column of a vertical layout: characters [start, end), with left/right as the column's
	 * horizontal span and bottom as its summed glyph height; top stays 0.
	 */
	class LayoutLine
	{
		public int start;
		public int end;
		public Rect bounds;
		
		public LayoutLine()
		{
			bounds = new Rect();
		}
	};
	
	class VerticalLaytout implements InternalLayout
	{
		protected ArrayList<LayoutLine> mLines; 
		protected String mString;
		/**
		 * A column never exceeds this height unless a single character is already taller than it.
		 */
		protected int mRequireHeight;
		protected int mWidth;
		protected int mHeight;
		protected TextAttribute mTextAttribute;
		
		public VerticalLaytout(String text, int requireHeight, TextAttribute textAttribute)
		{
			mString = text;
			mRequireHeight = requireHeight;
			mLines = new ArrayList<LayoutLine>();
			mTextAttribute = textAttribute;
			
			int nHeight = 0;
			
			int nLineStart = 0;
			int nLineHeight = 0;
			int nLineWidth = 0;
			int nLineLeft = 0;
			
			// Each character gets its own StaticLayout sized to its rounded-up advance, so height
			// is that character's cell height.
			for (int i = 0; i < text.length(); i++)
			{
				String substr = text.substring(i, i+1);
				int width = (int)Math.ceil(mTextAttribute.mPaint.measureText(substr));
				StaticLayout staticlayout = new StaticLayout(substr, mTextAttribute.mPaint, width, Alignment.ALIGN_CENTER, 0, 0, false);
				int height = staticlayout.getHeight();
				// Closes the current column when the next character would overflow it. The
				// nLineStart < i test keeps every column non-empty. Example: with limit 100 and
				// characters 40 tall, the third character gives 80+40=120 > 100, so each column
				// holds two characters.
				if (nLineHeight + height > requireHeight && nLineStart < i)
				{
					LayoutLine line = new LayoutLine();
					line.start = nLineStart;
					line.end = i;
					line.bounds.left = nLineLeft;
					// Column width is the widest glyph scaled by mSpacingMult plus mSpacingAdd,
					// rounded up. For example, width 20, mult 1.2 and add 2 give ceil(26)=26. The
					// next column starts at this right edge.
					line.bounds.right = (int)Math.ceil(nLineWidth*mTextAttribute.mSpacingMult + mTextAttribute.mSpacingAdd) + nLineLeft;
					line.bounds.top = 0;
					line.bounds.bottom = nLineHeight;
					
					mLines.add(line);
					
					nLineStart = i;
					nHeight = Math.max(nHeight, nLineHeight);
					nLineLeft = line.bounds.right;
					nLineHeight = 0;
					nLineWidth = 0;
				}
				
				nLineHeight += height;
				nLineWidth = Math.max(nLineWidth, staticlayout.getWidth());
			}
			
			// Flushes the pending column; with empty text no column is added and bounds stay 0 by
			// 0.
			if (nLineWidth > 0)
			{
				LayoutLine line = new LayoutLine();
				line.start = nLineStart;
				line.end = mString.length();
				line.bounds.left = nLineLeft;
				line.bounds.right = (int)Math.ceil(nLineWidth*mTextAttribute.mSpacingMult + mTextAttribute.mSpacingAdd) + nLineLeft;
				line.bounds.top = 0;
				line.bounds.bottom = nLineHeight;
				
				mLines.add(line);
				
				nHeight = Math.max(nHeight, nLineHeight);
				nLineLeft = line.bounds.right;
			}
			
			// mWidth is the sum of the spaced column widths, so it covers every column's
			// own bounds.
			mWidth = nLineLeft;
			// Height is the tallest column.
			mHeight = nHeight;
		}

		@Override
		public Rect bounds() 
		{
			return new Rect(0, 0, mWidth, mHeight);
		}

		@Override
		public void Draw(Canvas canvas) 
		{
			// Columns are placed right to left; arrange_left is the right edge of the current
			// column, starting at the full width.
			int arrange_left = mWidth; 
			TextPaint paint = null;

			for (int i = 0; i < mLines.size(); i++)
			{
				LayoutLine line = mLines.get(i);
				
				int line_width = line.bounds.width();
				int line_top = 0;
					
				// Builds the same per-character StaticLayout as the constructor, so heights match
				// those summed into the column bounds.
				for (int j = line.start; j < line.end; j++)
				{
					String substr = mString.substring(j, j+1);
					
					int width = (int)Math.ceil(mTextAttribute.mPaint.measureText(substr));
							
					StaticLayout staticlayout = new StaticLayout(substr, mTextAttribute.mPaint, width, Alignment.ALIGN_CENTER, 0, 0, false);
					if (staticlayout.getLineCount() != 0)
					{
						int baseline = staticlayout.getLineBaseline(0);
						int height = staticlayout.getHeight();
						int w = staticlayout.getWidth();
						
						int y = line_top+baseline;
						// Characters stack downward. NORMAL pins the column to the top, CENTER
						// shifts it by half the slack (mHeight 120, column 80 gives +20), and
						// other alignments push it to the bottom.
						if (mTextAttribute.mDirectionL2R)
						{
							if (mTextAttribute.mAlignment == Alignment.ALIGN_NORMAL)
							{
								y = line_top+baseline;
							}
							else if(mTextAttribute.mAlignment == Alignment.ALIGN_CENTER)
							{
								y = (mHeight-line.bounds.height())/2+line_top+baseline;
							}
							else
							{
								y = mHeight-line.bounds.height()+line_top+baseline;
							}
							
							line_top += height;
						}
						else
						{
							// Advancing line_top before computing y stacks characters upward.
							// Example under NORMAL: mHeight 120, a first character 40 tall with
							// baseline 30 gives y = 120-40+30 = 110, against the bottom.
							line_top += height;
							
							if (mTextAttribute.mAlignment == Alignment.ALIGN_NORMAL)
							{
								y = mHeight-line_top+baseline;
							}
							else if (mTextAttribute.mAlignment == Alignment.ALIGN_CENTER)
							{
								y = (mHeight+line.bounds.height())/2-line_top+baseline;
							}
							else
							{
								y = line.bounds.height()-line_top+baseline;
							}
						}
						
						// Centres the glyph in its column: the column centre is arrange_left -
						// line_width/2, minus half the glyph width w.
						int left = arrange_left - (w + line_width)/2;
						// The outline paint is created once per Draw call and drawn before the
						// fill so the fill lies on top; the offset centres the outline's measured
						// width over the fill width.
						if (mTextAttribute.mStyle != Paint.Style.FILL)
						{
							if (null == paint)
							{
								paint = new TextPaint(mTextAttribute.mPaint);
								paint.setStyle(mTextAttribute.mStyle);
								paint.setColor(mTextAttribute.mStrokeColor);
							}
							
							canvas.drawText(substr, left + (width-paint.measureText(substr))/2, y, paint);
						}
						
						canvas.drawText(substr, left, y, mTextAttribute.mPaint);
					}
				}
				
				// Moves to the next column on the left.
				arrange_left -= line_width;
			}
		}
	};
	
	/**
	 * Wraps the whole text with one StaticLayout at requireWidth, using the attribute's spacing
	 * and padding, then draws each line itself.
	 */
	class HorizontalLayout implements InternalLayout
	{
		private StaticLayout  mStaticLayout;
		private TextAttribute mTextAttribute;
		private String        mString;
		private boolean       mInverted;
		private int           mWidth;
		private int           mHeight;
		
		public HorizontalLayout(String text, int requireWidth, TextAttribute textAttribute)
		{
			this(text, requireWidth, textAttribute, false);
		}
		
		public HorizontalLayout(String text, int requireWidth, TextAttribute textAttribute, boolean inverted)
		{
			mTextAttribute = textAttribute;
			mString = text;
			mInverted = inverted;
			
			Alignment alignment = mTextAttribute.mAlignment;
			
			mStaticLayout = new StaticLayout(text, mTextAttribute.mPaint, requireWidth, alignment, mTextAttribute.mSpacingMult, mTextAttribute.mSpacingAdd, mTextAttribute.mIncludePad);
			// StaticLayout reports the width it was given, so the bounds width equals
			// requireWidth.
			mWidth = mStaticLayout.getWidth();
			mHeight = mStaticLayout.getHeight();
		}

		@Override
		public Rect bounds() 
		{
			return new Rect(0, 0, mWidth, mHeight);
		}
		
		@Override
		public void Draw(Canvas canvas) 
		{
			// Upright path for left-to-right text that is not inverted.
			if (mTextAttribute.mDirectionL2R && (!mInverted))
			{
				TextPaint paint = new TextPaint(mTextAttribute.mPaint);
				paint.setStyle(mTextAttribute.mStyle);
				paint.setColor(mTextAttribute.mStrokeColor);
				
				TextPaint layout_paint = mStaticLayout.getPaint(); 
				for (int i = 0; i < mStaticLayout.getLineCount(); i++)
				{
					float x = 0;
					Rect rect = new Rect();
					
					int lineStart = mStaticLayout.getLineStart(i);
					int lineEnd   = mStaticLayout.getLineEnd(i);
					// getLineBounds returns the line's baseline and fills rect, so y is the
					// baseline for drawText.
					int lineTop   = mStaticLayout.getLineBounds(i, rect);

					String str = mString.substring(lineStart, lineEnd);
					float y = lineTop;
					float text_w = layout_paint.measureText(str);

					// NORMAL starts at rect.left, OPPOSITE right-aligns the measured text, and
					// other alignments centre it. Example: mWidth 200 and text_w 80 give 120 and
					// 60.
					switch(mStaticLayout.getAlignment())   
					{
			            case ALIGN_NORMAL:
			            	x = rect.left;
			            	break;
			            case ALIGN_OPPOSITE:
			            	x = mWidth-text_w;
			                break;
			            default:
			            	x = (mWidth-text_w)/2;
			            	break;
        			}
					
					float paint_w = paint.measureText(str);
					
					// FILL draws only the fill and STROKE only the outline; any other style draws
					// the outline and then the fill over it.
					if (mTextAttribute.mStyle ==  Paint.Style.FILL)
			        {
						canvas.drawText(str, x, y, layout_paint);
			        }
			        else if (mTextAttribute.mStyle ==  Paint.Style.STROKE)
			        {
			        	canvas.drawText(str, x + (text_w-paint_w)/2, y, paint);
			        }
			        else
			        {
			        	canvas.drawText(str, x + (text_w-paint_w)/2, y, paint);
			        	canvas.drawText(str, x, y, layout_paint);
			        }
   		 		}
			}
			else
			{
				// Inverted or right-to-left path; here the alignment sides are swapped.
				TextPaint paint = null;
				TextPaint layout_paint = mStaticLayout.getPaint();
				
				for (int i = 0; i < mStaticLayout.getLineCount(); i++)
				{
					float x = 0;
					Rect rect = new Rect();
					
					int lineStart  = mStaticLayout.getLineStart(i);
					int lineEnd    = mStaticLayout.getLineEnd(i);
					int lineTop    = mStaticLayout.getLineBounds(i, rect);

					String str = mString.substring(lineStart, lineEnd);
					float y = 0;
					if (mInverted)
					{
						// mirror the line vertically inside the layout
						y = mHeight - rect.bottom + lineTop - rect.top;
					}
					else 
					{
						y = lineTop;
					}
					
					// For right-to-left text each line's characters are reversed before being
					// measured and drawn.
					if (!mTextAttribute.mDirectionL2R)
					{
						str = new StringBuffer(str).reverse().toString();
					}
					
					float text_w = layout_paint.measureText(str);
					switch(mStaticLayout.getAlignment())   
					{
			            case ALIGN_NORMAL:
			            	// NORMAL pins the line to the right edge, and OPPOSITE uses the line's
			            	// left bound.
			            	x = mWidth-text_w;
			            	break;
			            case ALIGN_OPPOSITE:
			            	x = rect.left;
			                break;
			            default:
			            	x = (mWidth-text_w)/2;
			            	break;
        			}
					
					if (mTextAttribute.mStyle != Paint.Style.FILL)
					{
						if (null == paint)
						{
							paint = new TextPaint(mTextAttribute.mPaint);
							paint.setStyle(mTextAttribute.mStyle);
							paint.setColor(mTextAttribute.mStrokeColor);
						}
						
						float paint_w = paint.measureText(str);
						canvas.drawText(str, x + (text_w-paint_w)/2, y, paint);
					}
					
					canvas.drawText(str, x, y, layout_paint);
				}
			}
		}
	};
	
	/**
	 * Reuses the parent's column breaking but places columns left to right from x = 0.
	 */
	class InvertedVerticalLaytout extends VerticalLaytout
	{
		public InvertedVerticalLaytout(String text, int requireHeight, TextAttribute textAttribute)
		{
			super(text, requireHeight, textAttribute);
		}
		
		@Override
		public void Draw(Canvas canvas) 
		{
			int arrange_left = 0;
			TextPaint paint = null;
	
			for (int i = 0; i < mLines.size(); i++)
			{
				LayoutLine line = mLines.get(i);
				int line_width = line.bounds.width();
				int line_top = 0;
					
				for (int j = line.start; j < line.end; j++)
				{
					String substr = mString.substring(j, j+1);
							
					int width = (int)Math.ceil(mTextAttribute.mPaint.measureText(substr));
					StaticLayout staticlayout = new StaticLayout(substr, mTextAttribute.mPaint, width, Alignment.ALIGN_CENTER, 0, 0, false);
					if (staticlayout.getLineCount() != 0)
					{
						int baseline = staticlayout.getLineBaseline(0);
						int height = staticlayout.getHeight();
						staticlayout.getWidth();
						
						int y = line_top + baseline; 
							
						// Offsets match the parent's: NORMAL adds nothing, CENTER adds half the
						// slack, and others push to the bottom; the right-to-left branch stacks
						// upward as in the parent.
						if (mTextAttribute.mDirectionL2R)
						{
							if (mTextAttribute.mAlignment != Alignment.ALIGN_NORMAL)
							{
								if (mTextAttribute.mAlignment == Alignment.ALIGN_CENTER)
								{
									y = (mHeight-line.bounds.height())/2+y;
								}
								else
								{
									y = mHeight-line.bounds.height()+y;
								}
							}

							line_top += height;
						}
						else
						{
							line_top += height;
							if (mTextAttribute.mAlignment == Alignment.ALIGN_NORMAL)
							{
		                    	y = mHeight-line_top+baseline;
							}
							else if (mTextAttribute.mAlignment == Alignment.ALIGN_CENTER)
							{
								y = (mHeight+line.bounds.height())/2-line_top+baseline;
							}
							else
							{
								y = line.bounds.height()-line_top+baseline;
							}
						}
						
						// Centres the glyph by its rounded-up advance; a 26-wide column and a
						// 20-wide glyph give arrange_left + 3.
						int left = arrange_left + (line_width-width)/2;

						if (mTextAttribute.mStyle != Paint.Style.FILL)
						{
							if (null == paint)
							{
								paint = new TextPaint(mTextAttribute.mPaint);
								paint.setStyle(mTextAttribute.mStyle);
								paint.setColor(mTextAttribute.mStrokeColor);
							}
							
							canvas.drawText(substr, left + (width-paint.measureText(substr))/2, y, paint);
						}
						
						canvas.drawText(substr, left, y, mTextAttribute.mPaint);
					}
				}
				
				// Columns advance rightward.
				arrange_left += line_width;
			}
		}
	};
	
	/**
	 * Selects the layout in the constructor; nativeInt holds each form's numeric code, 0 to 3.
	 */
	public enum GlyphForm
	{  
		Horizontal(0),
		Vertical(1),
		InvertedHorizontal(2),
		InvertedVertical(3)
        ;
		
		final int nativeInt;

        GlyphForm(int nativeInt) 
        {                
            this.nativeInt = nativeInt;        
        }
	};  
         
	/**
	 * Text is cut to [start, end) first. requireWidth is the column height limit for vertical
	 * forms and the wrap width for horizontal ones, and any form not named below gets an upright
	 * horizontal layout. Exceptions raised while building the layout are logged with the text and
	 * range.
	 */
	public Layout(String text, int start, int end, int requireWidth, TextAttribute textAttribute, GlyphForm form)
	{
		text = text.substring(start, end);
		try
		{
			switch(form)
			{
				case Vertical:
				{
					layout = new VerticalLaytout(text, requireWidth, textAttribute);
					break;
				}
				case InvertedVertical:
				{
					layout = new InvertedVerticalLaytout(text, requireWidth, textAttribute);
					break;
				}
				case InvertedHorizontal:
				{
					layout = new HorizontalLayout(text, requireWidth, textAttribute, true);
					break;
				}
				default:
				{
					layout = new HorizontalLayout(text, requireWidth, textAttribute, false);
					break;
				}
			}
		}
		catch(Exception e)
		{
			Log.e(TAG, "exception - " + e.toString() + " text - " + text + " start - " + start + " end - " + end + ".");
		}
	}
	
	/**
	 * Size of the chosen layout, with its origin at 0,0.
	 */
	public Rect GetBounds()
	{
		return layout.bounds();
	}
	
	/**
	 * Exceptions thrown while drawing are logged and not rethrown.
	 */
	public void Draw(Canvas canvas) 
	{
		try
		{
			layout.Draw(canvas);
		}
		catch(Exception e)
		{
			Log.e(TAG, "exception - " + e.toString());
		}
	}
}
