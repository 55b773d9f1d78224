/*
 * Lays out tag chips in a wrapping flow of at most maxLines rows, keeping a list of Tag models in
 * step with their child views. Each Tag builds its own TextView and sets itself as that view's
 * tag, so findViewWithTag finds it and clicks report it. onMeasure places children left to right,
 * wrapping when the width is exceeded or a child asks for a new line, and stores each position in
 * the child's LayoutParams. It deletes every child, with its Tag, that would start a row past
 * maxLines. onLayout only applies the stored positions.
 */
package com.tallatix.android.view.customControls;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallatix.android.common.util.AppUtil;
import com.tallatix.lightnovel.R;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class TagListView extends ViewGroup {

	 protected LayoutParams createDefaultLayoutParams() {
	        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    }
	 public static final int MODE_SINGLE = 0;
	 public static final int MODE_MULTI = 1;
	    /**
	     * addTagView calls addView without params, so this supplies the wrap-content
	     * TagListView.LayoutParams that onMeasure and onLayout cast to.
	     */
	    @Override
	    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
	        return createDefaultLayoutParams();
	    }

	    public LayoutParams createLayoutParams(AttributeSet attributeSet) {
	        return new LayoutParams(getContext(), attributeSet);
	    }

	    @Override
	    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attributeSet) {
	        return createLayoutParams(attributeSet);
	    }

	    protected LayoutParams createLayoutParams(ViewGroup.LayoutParams layoutParams) {
	        return new LayoutParams(layoutParams);
	    }

	    @Override
	    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams layoutParams) {
	        return createLayoutParams(layoutParams);
	    }
	    /**
	     * Same order as the children: addTag appends to both, and removeTag and removeViews drop
	     * from both.
	     */
	    private final List<Tag> tags = new ArrayList<Tag>();
	    /**
	     * System density turns the defaults into dp. At density 2.0, spacing is 20px and item
	     * height 70px.
	     */
	    float density = Resources.getSystem().getDisplayMetrics().density;
	    private int horizontalSpacing = (int) (10 * density);
	    private int verticalSpacing = (int) (10 * density);
	    private int itemHeight = (int) (35 * density);
	    /**
	     * Enforced in onMeasure by deleting overflowing tags, not hiding them.
	     */
	    private int maxLines = 2;
	    private OnTagClickListener onTagClickListener;
	    private View emptyView;
	    public TagListView(Context context, AttributeSet attrs, int defStyle) {
	        super(context, attrs, defStyle);
	        // A view tag, when set, must parse as an integer; a non-numeric tag throws
	        // NumberFormatException. Without a tag the default is kept.
	        if (getTag() != null) {
	            maxLines= Integer.parseInt(getTag().toString());
	        }
	    }

	    public TagListView(Context context) {
	        this(context, null);
	    }

	    public TagListView(Context context, AttributeSet attrs) {
	        this(context, attrs, 0);
	    }

	    private void addTagView(Tag tag) {
	        // Captures onTagClickListener as it is now, so a listener set later does not reach
	        // views already created.
	        final View view = tag.createItem(onTagClickListener, getContext());
	        addView(view);
	    }

	    public void addTag(Tag tag) {
	        // Duplicates are found by Tag.equals, which compares name and type. Two tags that
	        // differ only in id count as one.
	        if (tag == null || tags.contains(tag))
	            return;
	        tags.add(tag);
	        addTagView(tag);
	    }

	    public List<Tag> getTags() {
	        // Returns the live list, not a copy; editing it leaves the child views unchanged.
	        return tags;
	    }

	    public View getTagView(Tag tag) {
	        // findViewWithTag matches with equals, so any Tag with equal name and type finds the
	        // view.
	        return findViewWithTag(tag);
	    }

	    public void removeTag(Tag tag) {
	        tags.remove(tag);
	        final View view = getTagView(tag);

	        removeView(view);
	    }

	    public void setTags(List<? extends Tag> tags) {
	    	removeAllViews();
	        this.tags.clear();
	        
	        // A non-empty list shows both emptyView and this view, and an empty one hides both.
	        // Visibility changes only when an emptyView was set. Duplicate entries are dropped by
	        // addTag.
	        if (!AppUtil.isEmpty(tags)) {
	        	if (emptyView!=null) {
	        		emptyView.setVisibility(View.VISIBLE);
		        	setVisibility(View.VISIBLE);
				}
		        for (int i = 0; i < tags.size(); i++) {
		        	addTag(tags.get(i));
				}
			}else {
				if (emptyView!=null) {
					emptyView.setVisibility(View.GONE);
					setVisibility(View.GONE);
				}
			}
	    }

	    @Override
	    protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
	        // Failing params are converted through generateLayoutParams, so the casts in onMeasure
	        // and onLayout always see this class.
	        return layoutParams instanceof LayoutParams;
	    }

	    public View getEmptyView() {
			return emptyView;
		}

		public void setEmptyView(View emptyView) {
			this.emptyView = emptyView;
		}
		@Override
	    public void removeViews(int start, int count) {
	        // Removes the Tag at start count times, following how views shift down. If the list
	        // runs out, remove throws and the loop stops while the views are still removed.
	        for (int i = 0; i < count; i++) {
	            try {
	                tags.remove(start);
	            } catch (Exception e) {
	                break;
	            }
	        }
	        super.removeViews(start, count);
	    }
		@Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	        int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingRight() - getPaddingLeft();
	        int recordMaxWidth = 0;
	        int recordMaxHeight = 0;
	        int rowMaxHeight = 0;
	        // Rows count from 1, so the overflow check fires on a wrap that would open row
	        // maxLines + 1.
	        int currentRow = 1;
	        int currentRowHeight = 0;
	        int currentY = 0;
	        int currentX = 0;
	        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	        int childCount = getChildCount();
// childCount was read before any removal; the labelled break leaves the loop at once after the
// overflow children are deleted.
nextTag:for (int index = 0; index < childCount; index++) {
	            View child = getChildAt(index);
	            if (child.getVisibility() == GONE) {
	                continue;
	            }
	            LayoutParams params = (LayoutParams) child.getLayoutParams();
	            //add itemheight
	            params.height=itemHeight;
	            // Height is forced to itemHeight before measuring, whatever the child was given.
	            child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), params.width),
	                          getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), params.height));

	            int spacestmp  = getHorizontalSpacing(params);
	            int vspaces  = getVerticalSpacing(params);
	            int childWidth = child.getMeasuredWidth();
	            int childHeight = child.getMeasuredHeight();
	            currentX += childWidth;
	            // right edge of this child, without the following spacing
	            int childRight = currentX;

	            // Wrapping looks at the right edge without the trailing spacing, and only when the
	            // width is constrained. Example: width 300, two children of 140 with spacing 20:
	            // the first ends at 140 and the cursor moves to 160. The second ends at 300, which
	            // is not > 300, so it stays on row one.
	            boolean newLine = (params.newLine || widthMode != MeasureSpec.UNSPECIFIED && childRight > widthSize);

	            currentX += spacestmp;

	            if (newLine) {
	                //next Line
	                currentRow++;
	            	if (currentRow>maxLines) {
	            		// Overflow children and their Tags are deleted permanently; a later, wider
	            		// measure does not bring them back.
	            		removeViews(index, childCount - index);
						break nextTag;
					}
	                // The previous row's height, including its vertical spacing, moves y down
	                // before the new row starts.
	                currentY += currentRowHeight;
	                rowMaxHeight = childHeight;
	                // The wrapping child starts at x 0, so the cursor moves past it and its
	                // spacing.
	                currentX = childWidth + spacestmp;
	                childRight = childWidth;
	                currentRowHeight = childHeight;
	                currentRowHeight += vspaces;
	            }

	            currentRowHeight = Math.max(currentRowHeight, childHeight + vspaces);
	            rowMaxHeight = Math.max(rowMaxHeight, childHeight);
	            // Left is childRight - childWidth, offset by padding; onLayout reads it back.
	            params.setPosition(getPaddingLeft() + childRight - childWidth, getPaddingTop() + currentY);

	            recordMaxWidth = Math.max(recordMaxWidth, childRight);
	            // The bottom of the last row excludes its trailing vertical spacing, because
	            // rowMaxHeight has none.
	            recordMaxHeight = currentY + rowMaxHeight;

	        }

	        int width = getPaddingLeft() + getPaddingRight() + recordMaxWidth ;
	        int height = getPaddingBottom() + getPaddingTop() + recordMaxHeight;
	        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	    }
	    private int getVerticalSpacing(LayoutParams params) {
	        // A per-child value wins when set; -1 means use the view default.
	        return params.hasVerticalSpacing() ? params.verticalSpacing : this.verticalSpacing;
	    }

	    private int getHorizontalSpacing(LayoutParams params) {
	        return params.hasHorizontalSpacing() ? params.horizontalSpacing : this.horizontalSpacing;
	    }

	    @Override
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	        int childCount = getChildCount();
	        // Places every child, GONE ones included, at their stored positions; the l, t, r, b
	        // arguments are not used.
	        for (int index = 0; index < childCount; index++) {

	            View child = getChildAt(index);

	            LayoutParams layoutParams = (LayoutParams) child.getLayoutParams();
	            child.layout(layoutParams.left, layoutParams.top, layoutParams.left + child.getMeasuredWidth(), layoutParams.top + child.getMeasuredHeight());
	        }
	    }

	    public OnTagClickListener getOnTagClickListener() {
	        return onTagClickListener;
	    }

	    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
	        this.onTagClickListener = onTagClickListener;
	    }

	    /**
	     * 标签点
	     */
	    public interface OnTagClickListener {

	        void onTagClick(Tag tag);
	    }
	    
	/**
	 * Name and type define equality, and type selects the styling in createItem.
	 */
	public static class Tag implements Serializable {
		public static final int BGRESOURSE = 101;
		private int backgroundResourse;
		private int textColorResourse;
		public static final int AUTHOR = 1;
		public static final int TIP = 2;
		public static final int NORMAL = 3;
		public static final int HIGHTLIGHT = 4;
		public static final int CATEGORY= 5;
		private static final long serialVersionUID = 2684657309332033242L;
		private String name;
		private String id;
		private int type = NORMAL;
		private int isSecondElement;
		private String url;
		private boolean isSelected;

		private String tagUrl;

		public Tag() {
			super();
		}

		public Tag(String name) {
			this.name = name;
		}

		public Tag(String name, int type) {
			this.name = name;
			this.type = type;
		}

		public Tag(String name, int type, String id) {
			this.name = name;
			this.type = type;
			this.id = id;
		}

		private View createItem(OnTagClickListener mOnTagClickListener, Context context) {
			TextView textView = null;
			Drawable left = null;
			switch (type) {
			case NORMAL: {
				textView = (TextView) View.inflate(context, R.layout.tag, null);

				break;
			}
			case BGRESOURSE: {
				textView = (TextView) View.inflate(context, R.layout.tag, null);
				// Zero means unset, so the layout's own background or colour stays.
				if(backgroundResourse!=0){
					textView.setBackgroundResource(backgroundResourse);
				}
				if(textColorResourse!=0){
					textView.setTextColor(context.getResources().getColor(textColorResourse));
				}
				break;
			}
			case CATEGORY:
			case TIP: {
				textView = (TextView) View.inflate(context, R.layout.tag, null);
				break;
			}
			case HIGHTLIGHT: {
				textView = (TextView) View.inflate(context, R.layout.tag, null);
				textView.setBackgroundResource(R.drawable.tag_hot_heightline);
				textView.setTextColor(context.getResources().getColorStateList(R.drawable.tag_textcolor_hight_light));

				break;
			}
			case AUTHOR: {
				textView = (TextView) View.inflate(context, R.layout.tag, null);

				break;
			}
			default:
				textView = (TextView) View.inflate(context, R.layout.tag, null);
				break;
			}

			if (textView == null)
				return textView;
			String disName = name;
			try {
				// Names over 16 bytes in GBK are cut to 17 bytes, lose their last decoded
				// character and get '...' appended. Example: a 20-letter ASCII name keeps 17
				// letters, drops one, and shows 16 letters plus '...'.
				byte[] subBytes = name.getBytes("gbk");
				if (subBytes.length > 16) {
					disName = new String(subBytes(subBytes, 0, 17), "gbk");
					disName=disName.substring(0,disName.length()-1)+"...";
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			textView.setText(disName);
			// getTagView in TagListView depends on this tag.
			textView.setTag(this);

			if (left != null) {
				left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
				textView.setCompoundDrawablePadding(AppUtil.dpToPx(5.0F));
				textView.setCompoundDrawables(left, null, null, null);
			}
			textView.setOnClickListener(new TagClickListener(this, mOnTagClickListener));
			return textView;
		}

		
		/**
		 * Copies count bytes from begin; src must hold begin + count bytes.
		 */
		public byte[] subBytes(byte[] src, int begin, int count) {
			byte[] bs = new byte[count];
			for (int i=begin; i<begin+count; i++) {
				bs[i-begin] = src[i];
			}
			return bs;
		}
		public String getId() {
			// A null id comes back as an empty string rather than null.
			return id != null ? id : "";
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getBackgroundResourse() {
			return backgroundResourse;
		}

		public void setBackgroundResourse(int backgroundResourse) {
			this.backgroundResourse = backgroundResourse;
		}

		public int getTextColorResourse() {
			return textColorResourse;
		}

		public void setTextColorResourse(int textColorResourse) {
			this.textColorResourse = textColorResourse;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public String getTagUrl() {
			return tagUrl;
		}

		public void setTagUrl(String tagUrl) {
			this.tagUrl = tagUrl;
		}

		public int getIsSecondElement() {
			return isSecondElement;
		}

		public void setIsSecondElement(int isSecondElement) {
			this.isSecondElement = isSecondElement;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public boolean equals(Object o) {
			// Ignores id, url and selection. The receiver's name must not be null.
			return o instanceof Tag && name.equals(((Tag) o).getName()) && type == ((Tag) o).getType();
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {
		private int left;

		private int top;

		private int horizontalSpacing = UNSET_SPACING;
		private int verticalSpacing = UNSET_SPACING;

		private static int UNSET_SPACING = -1;

		/**
		 * When true, onMeasure starts a new row before this child regardless of width.
		 */
		private boolean newLine = false;

		public boolean hasHorizontalSpacing() {
			return horizontalSpacing != UNSET_SPACING;
		}

		public boolean hasVerticalSpacing() {
			return verticalSpacing != UNSET_SPACING;
		}

		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attributeSet) {
			super(context, attributeSet);


		}

		public LayoutParams(ViewGroup.LayoutParams layoutParams) {
			super(layoutParams);

		}

		public void setPosition(int x, int y) {
			left = x;
			top = y;
		}
	}
}
