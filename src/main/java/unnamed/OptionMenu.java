/*
 * Shows a row of labelled options as a tab bar, where each option owns a Vector of components and
 * choosing an option swaps which components sit in the parent's items list. Both constructors go
 * through initialize, which sizes the per-option arrays from the label count, so every index is an
 * option index. Options flagged in hidden are skipped. Once openSubMenu has built a second menu
 * holding only the visible labels, selectIndex, getBounds, draw and resetLayout work through it.
 */
package unnamed;

import java.util.Objects;
import java.util.Vector;

public class OptionMenu extends UiRenderer {

	public BaseWidget context;
	public ScrollBar layout;
	public SchedulerBase parent;
	public Vector[] rowItems;
	public Message model;
	public boolean[] checked;
	public boolean[] hidden;
	public EntryAnimation scroller;
	public OptionMenu subMenu;
	public String[][] wrappedLines; 

	/**
	 * Unlike the other constructor, this one leaves context unset, and openSubMenu passes context
	 * to the submenu it builds.
	 */
	public OptionMenu (Message a,int b,int i,int offsetX,int k,int l,int m,BaseWidget _parent) {
		initialize(a,b,i,offsetX,k,l,m,_parent,false);
	}

	public OptionMenu(Message a,BaseWidget b)
	{
		this.context=b;
		// These values hold only for a ServerSelectScreen parent; for any other parent, initialize
		// replaces k, l and m and lowers offsetX by one.
		initialize(a,b.width,1,b.getDefaultHeight()-4,87,b.height-33+6,33,b,false);

	}
	public void openSubMenu()
	{

		// Example: with hidden [false,true,false] and selectedIndex 2, opt holds labels 0 and 2, p
		// counts one visible option before index 2, and the submenu selects its index 1.
		int v=this.model.selectedIndex;
		Vector z=new Vector();
		for(int i=0;i<hidden.length;i++)
		{
			if(hidden[i]==false)
			{
				z.add(this.model.labels[i]);
			}
		}
		String[] opt=new String[z.size()];
		for(int i=0;i<opt.length;i++)
		{
			opt[i]=(String)z.get(i);
		}
		this.subMenu=new OptionMenu(new Message(this.model.id,opt),this.context);
		// v's place in the submenu is the count of visible options before it, clamped to the
		// submenu, before this.subMenu is read by anything else.
		int p=0;
		for(int i=0;i<v&&i<hidden.length;i++)
		{
			if(hidden[i]==false) p++;
		}
		this.subMenu.selectIndex(Math.min(p,opt.length-1));
	}

	/**
	 * With a submenu, sid counts only visible options and is mapped back to this menu's index by
	 * matching label text; duplicate labels map to the first match.
	 */
	public void selectIndex(int sid)
	{
		if(this.subMenu!=null)
		{
			// opc ends as the visible count minus one, so for hidden [false,true,false] sid is
			// capped at 1.
			int opc=-1;
			for(int i=0;i<this.hidden.length;i++)
			{
				if(!(this.hidden[i]==true))
				{
					opc++;
				}
			}
			if(sid>opc)
			{
				sid=opc;
			}
			this.subMenu.model.selectedIndex=sid;
			String optn=this.subMenu.model.labels[sid];
			for(int i=0;i<this.model.labels.length;i++)
			{
				if(optn.equals(this.model.labels[i]))
				{
					setSelectedIndex(i);
					return;
				}
			}
		}
		setSelectedIndex(sid);
	}
	public final void initialize(Message a,int b,int i,int offsetX,int k,int l,int m,SchedulerBase _parent,boolean selectable)
	{
		Objects.requireNonNull(GameDataManager.getInstance());
		boolean serverSelect=_parent instanceof ServerSelectScreen;

		// Other parents get width b-12, height 23 and an equal share per option; for example b=200
		// with 4 labels gives k=188 and m=47. Zero labels would throw ArithmeticException on the
		// division.
		if (!serverSelect)
		{
			l=23;
			k=b-12;
			m=k/a.labels.length;
			offsetX--;
		}

		x=(short)i;
		y=(short)offsetX;

		Objects.requireNonNull(GameDataManager.getInstance());
		if (serverSelect)
		{
			setSize(k,l);
		}
		parent=_parent;

		this.model=a;
		Objects.requireNonNull(GameDataManager.getInstance());
		if(serverSelect)
		{
			// The server-select layout is inset by 18 and is five item sizes tall.
			this.layout=new ScrollBar((byte)1,10,10,k-18,m*5,m,a.labels.length);

		}else
		{
			this.layout=new ScrollBar((byte)0,6,4,k,l-3,m,a.labels.length);

		}
		// Both constructors pass false, so the animation built with a third argument of 0 is the
		// one used.
		if(selectable)
		{
			this.scroller=new EntryAnimation(0,0,100,16,(byte)0,a.labels.length);

		}
		else
		{

			this.scroller=new EntryAnimation(0,0,0,16,(byte)0,a.labels.length);
		}
		this.rowItems=new Vector[a.labels.length];
		this.wrappedLines=new String[a.labels.length][];
		this.checked=new boolean[a.labels.length];
		this.hidden=new boolean[a.labels.length];
		for(int q=0;q<rowItems.length;q++)
		{
			rowItems[q]=new Vector();
			// Splitting on single spaces turns runs of spaces into empty tokens, and those empty
			// tokens count toward the word total.
			String[] keys=this.model.labels[q].trim().split(" ");

			// single-line labels of three or more words are split into a head line and a tail line
			if (keys.length>=3&&!this.model.labels[q].contains("\n"))
			{



				this.wrappedLines[q]=new String[2];
				// "Buy new red hat" becomes "Buy new" and "red hat"; "Buy red hat" becomes "Buy"
				// and "red hat".
				if(keys.length>=4)
				{
					this.wrappedLines[q][0]=keys[0]+" "+keys[1];
					this.wrappedLines[q][1]="";
					for(int i2=2;i2<keys.length;i2++)
					{

						this.wrappedLines[q][1]=this.wrappedLines[q][1]+keys[i2]+" ";
					}
					this.wrappedLines[q][1]=this.wrappedLines[q][1].trim();
				}else
				{
					this.wrappedLines[q][0]=keys[0];
					this.wrappedLines[q][1]="";
					for(int i2=1;i2<keys.length;i2++)
					{

						this.wrappedLines[q][1]=this.wrappedLines[q][1]+keys[i2]+" ";
					}
					this.wrappedLines[q][1]=this.wrappedLines[q][1].trim();

				}
			}else{
				// Labels of one or two words, or labels containing a newline, are wrapped by
				// TextDrawer to 10 pixels less than the width.
				this.wrappedLines[q]=TextDrawer.splitLines(TextDrawer.instance1,a.labels[q],k-10);
			}
		}
	}

	public int getItemCount()
	{
		return this.model.labels.length;
	}

	/**
	 * Takes every option's components out of parent.items without changing the selection.
	 */
	public void detachItems()
	{
		for(int i=0;i<this.rowItems.length;i++)
		{

			for(int q=0;q<this.rowItems[i].size();q++)
			{
				parent.items.removeElement(this.rowItems[i].elementAt(q));
			}
		}
	}
    public void resetLayout(){
	this.layout.clampScroll();this.scroller.update();
		if(this.subMenu!=null)
		{
			this.subMenu.resetLayout();
		}
    }
	/**
	 * Applies to the components of every option, not only the selected one; component types other
	 * than these three are left alone.
	 */
	public void setAllExpanded(boolean a)
	{
		for(int i=0;i<this.rowItems.length;i++)
		{
			for(int q=0;q<this.rowItems[i].size();q++)
			{
				Component2 t= (Component2)this.rowItems[i].elementAt(q);
				if(t instanceof Button2)
				{
					((Button2)t).setDisabled(!a);
				}
				else if(t instanceof TextField)
				{
					((TextField)t).enabled=a;
				}
				else if(t instanceof MenuButton)
				{
					((MenuButton)t).setDisabled(!a);
				}
			}
		}
	}


	/**
	 * A hidden index is ignored; k must otherwise lie within 0 to labels.length-1, because
	 * rowItems is indexed with it.
	 */
	public void setSelectedIndex(int k)
	{
		if((k>=0) && (k<this.hidden.length) && (this.hidden[k]==true) )
		{
			return;
		}
		this.model.selectedIndex=k;
		// Every option's components are removed first, so that after the loop below only the
		// selected option's components are in parent.items and none is added twice.
		for(int i=0;i<rowItems.length;i++)
		{
			for(int q=0;q<rowItems[i].size();q++)
			{
				parent.items.removeElement(rowItems[i].elementAt(q));
			}
		}
			for(int q=0;q<rowItems[this.model.selectedIndex].size();q++)
			{
				parent.items.addElement(rowItems[this.model.selectedIndex].elementAt(q));
			}
	}
	/**
	 * The component reaches parent.items only when option i is next chosen through
	 * setSelectedIndex.
	 */
	public void addItem(Component2 q,int i)
	{
		rowItems[i].addElement(q);
	}
	public int getRightEdge()
	{
		return x+width;
	}
	public void addItems(Vector a,int i)
	{
		for(int q=0;q<a.size();q++)
		{
			rowItems[i].addElement((Component2)a.elementAt(q));
		}
	}
	public int getSelectedIndex() {
		return this.model.selectedIndex;
	}
	public Event getBounds() {
		if(this.subMenu!=null)
		{
			return this.subMenu.getBounds();
		}
		else
		{
			return layout.createItemAt(this.model.id,x,y,parent);
		}
	}
	public void draw(Graphics ga,int xt)
	{

		if(this.subMenu!=null)
		{
			this.subMenu.draw(ga,xt);
			return;
		}
		if(!(parent instanceof ServerSelectScreen))
		{
			int sx=this.parent.width-10;
			// The incoming translation is saved so it can be restored at the end of drawing.
			int savX=ga.translateX;
			int savY=ga.translateY;

			// tab bar background and the highlight of the selected tab
			ga.resetTransform();
			ga.translate(parent.x+this.layout.x-1,parent.y+this.y+this.layout.y-1);
			SpriteRenderer.drawFramed(ga,644,645,0,-1,sx,29);

			// The highlight is chosen by position: with fewer than two options it spans the whole
			// bar. Otherwise the first, middle and last tabs use different draw calls, and the
			// last tab stretches to sx. For example, itemSize 47, selection 3 of 4 and sx 190 give
			// x 141 and width 49.
			if(this.layout.visibleCount<2)
			{
				SpriteRenderer.drawFramed(ga,673,674,0,-1,sx,29);
			}
			else if(this.model.selectedIndex==0)
			{
				SpriteRenderer.drawBar(ga,673,674,(this.layout.itemSize*this.model.selectedIndex),-1,this.layout.itemSize,29);
			}else if(this.model.selectedIndex==this.layout.visibleCount-1)
			{
				SpriteRenderer.drawLabeled(ga,673,674,(this.layout.itemSize*this.model.selectedIndex),-1,sx-(this.layout.itemSize*this.model.selectedIndex),29);
			}else{
				SpriteRenderer.drawPlain(ga,673,674,(this.layout.itemSize*this.model.selectedIndex),-1,this.layout.itemSize,29);
			}

			short layoutWidth=this.layout.width;
			short layoutHeight=this.layout.height;
			ga.resetTransform();
			ga.translate(parent.x+this.x+this.layout.x,parent.y+this.y+this.layout.y);

			// The loop covers visibleCount entries rather than all labels.
			for( int  i=0;i<(this.layout.visibleCount);i++)
			{
				if(!(this.hidden[i]))
				{
					String txt1=this.model.labels[i].replaceAll("\n"," ");
					if(this.parent instanceof PuzzleScreen)
					{
						if(this.model.counts!=null)
						{
							if(this.model.counts[i]>0)
							{
								// In a PuzzleScreen, a positive count is appended, for example
								// "Level (3)".
								txt1=StringConcat3.concat(StringUtil.concat(txt1," ("),String.valueOf(this.model.counts[i]),")");
							}
						}
					}

					// the first and last labels are nudged inwards
					int bb=0;
					if(i==0)
					{
						bb=2;
					}
					// With a single visible option, this later check wins and bb becomes -2.
					if(i==this.layout.visibleCount-1)
					{
						bb=-2;
					}


					if( i==this.model.selectedIndex)
					{
						TextDrawer.drawWithFont(Graphics.getFont(),ga,txt1,(i*this.layout.itemSize)+bb+(this.layout.itemSize/2)-1,10,2,0xFFFFF600,0xA0A0A1);
					}
					else if( i==this.layout.pendingIndex)
					{
						// The pending option is drawn one pixel right of and one pixel below the
						// others.
						TextDrawer.drawWithFont(Graphics.getFont(),ga,txt1,(i*this.layout.itemSize)+bb+(this.layout.itemSize/2),11,2,0xFFFFF600,0xA0A0A1);

					}
					 else{
						TextDrawer.drawWithFont(Graphics.getFont(),ga,txt1,(i*this.layout.itemSize)+bb+(this.layout.itemSize/2)-1,10,2,0xFFF8FCF6,0xA0A0A1);

					}


					if(checked[i])
					{
						// alternates between two sprites to make the checkmark blink
						int checkmark=(GameDataManager.getInstance().screenWidthMode%24<12)?713:75;
						SpriteRenderer.drawScaled(ga,checkmark,0,IntMath.linearIndex(i,this.layout.itemSize,this.layout.itemSize,-5),3,MiscUtils.scaleByFactor(100),3);
					}
				}
			}

			// reset the clip while animating or when the labels overflow the available width
			if (!this.scroller.running)
			{

				// The total label width is compared with the bar width less 4. For example, 5
				// options × 47 = 235 is more than 186, so the clip is widened to the full screen.
				int scg=(this.model.labels.length*this.layout.itemSize);
				sx-=4;
				if( scg> sx )
				{
					ga.resetTransform();
					ga.translate(0,0);
					ga.setClip(0,0,GameDataManager.getInstance().screenWidth,GameDataManager.getInstance().screenHeight);

				}
			}

			else
			{
				ga.resetTransform();
				ga.translate(0,0);
				ga.setClip(0,0,GameDataManager.getInstance().screenWidth,GameDataManager.getInstance().screenHeight);
			}
			ga.resetTransform();
			ga.translate(savX,savY);
		}

	}


}
