package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public final  class Scroller extends Widget
{
  private int mode;      //0- horizontally from left
//1-horizontally from rigth
//2-vertically from top
//3-vertically from bottom
  private int fixed;
    //0- speed derived from the distance to travel, otherwise speed = step

  private int step = 5;  //speed calculation

  private int speed;

  private int type;      //0- limits taken from the screen
//1- limits taken from the parent

  private int limitX;    //rigth limit for MOVE_LEFT_TO_RIGTH

  private int limitY;    //bottom limit for MOVE_TOP_TO_BOTTOM

  private int delay;     //ticks before it starts scrolling

  private int counter;

  private boolean collide; //reset the anchor, then shift it by push every tick

  private int push;      //if collide is true, added to the anchor every tick

  /**
  * Constructor for the Scroller object
  */
  public Scroller()
  {
  }



    public final void init(){
    super.init();
    this.counter = delay;
    if(type == 1 && control.getParent() != null){
      limitX = control.getParent().getWidth();
      limitY = control.getParent().getHeight();
    }else{
      limitX = Env.screenWidth;
      limitY = Env.screenHeight;
    }
    
    // With fixed 0, speed is distance over step, so the trip takes about step ticks: limitX 240,
    // originX 40 and step 5 give 40. Integer division makes a distance below step give 0, and a
    // step of 0 throws.
    if(fixed == 0){
      switch(mode){
        case 0 :
          speed = (limitX - originX)/ step;
          break;
        case 1 :
          speed = (originX + control.getWidth())/ step;
          break;
        case 2 :
          speed = (limitY - originY)/ step;
          break;
        case 3 :
          speed = (originY + control.getHeight())/ step;
          break;
      }
    }else{
      speed = step;
    }
    // With collide the anchor starts at 0 and onUpdate adds push to it each tick.
    if(collide){
      control.setAnchor(0);
    }


  }
  /**
  * The main method in which the animation happens
  */
  public final void onUpdate()
  {

    // counter starts at delay, so the first delay updates only count down.
    if(counter>0){
      counter--;
      return;
    }

    if(collide){
      control.setAnchor(control.getAnchor() + push);
    }

   switch(mode){
    //from left
     case 0:{

       int x = control.getX()+ speed ;
        if(type == 1){
          // The move is applied either way; reaching the limit only marks the scroller done, so
          // the control may end past it.
          if(x < limitX){
              control.setX(x);
          }else{
            control.setX(x);
            this.setDone(true);
          }
        }else{
          // With screen limits the test uses the control's screen position, not its local x.
          if(IoUtil.getScreenX(control)+ speed< limitX){
              control.setX(x);
          }else{
            control.setX(x);
            this.setDone(true);
          }
        }
       break;
     }
     case 1:{
       int x= control.getX() - speed;
       if(type == 1){
         if(x > - control.getWidth()){
            control.setX(x);
         }else{
            control.setX(x);
            this.setDone(true);
         }
       }else{
         if(IoUtil.getScreenX(control) - speed > - control.getWidth()) {
            control.setX(x);
         }else{
           control.setX(x);
           this.setDone(true);
         }
       }
       break;
     }
     case 2:{

       int y = control.getY() + speed;
       if(y < limitY){
          control.setY(y);
       }else{
         control.setY(y);
         this.setDone(true);
       }
       break;
     }
     case 3:{

       int y = control.getY()- speed;
       if(type == 1){
        if(y > - control.getHeight()){
          control.setY(y);
        }else{
          control.setY(y);
          this.setDone(true);
        }
       }else{
        if((IoUtil.getScreenY(control)-speed) > - control.getHeight()){
          control.setY(y);
        }else{
          control.setY(y);
          this.setDone(true);
        }
       }
       break;
     }
   }
  }


    public final ByteArrayInputStream readFrom(ByteArrayInputStream in) throws IOException
    {
       // Fields are read in this fixed order, one byte each except push (two) and collide; the
       // stream is closed and null returned.
       mode = IoUtil.readInt(in, 1);
       fixed = IoUtil.readInt(in, 1);
       step = IoUtil.readInt(in, 1);
       type = IoUtil.readInt(in, 1);
       delay = IoUtil.readInt(in, 1);
       collide = IoUtil.readBoolean(in);
       push = IoUtil.readInt(in, 2);
       in.close();
       return null;
    }
}
