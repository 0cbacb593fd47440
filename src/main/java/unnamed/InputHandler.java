/*
 * Turns libGDX input events into the game's own key codes and coordinates, then routes them to the
 * current game context and its scheduler. Key codes go through a static table filled when the
 * class loads, from fixed entries plus codes loaded from Prefs. TAB, ENTER and BACK get special
 * handling first. The mapped code then goes to a focused text field, or else to the scheduler's
 * key listener. Typed characters pass only if they are in a static allow-table. Touch coordinates
 * are shifted by offsetX and divided by the shared scaleFactor, and activePointer limits drags and
 * lifts to the latest touch.
 */
package unnamed;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;

import java.util.Hashtable;
import java.util.Vector;

public class InputHandler implements InputProcessor {

   /**
    * Horizontal shift in screen pixels, added to every touch x before the division by scaleFactor.
    */
   public int offsetX;
   /**
    * Every key and touch handler casts this to GameInputTarget; touchUp does so outside any try.
    */
   public TextureRegistry screen;
   /**
    * Pointer index of the latest touchDown; drags and lifts from any other pointer return false.
    */
   public int activePointer;
   /**
    * Maps boxed libGDX key codes to game key codes. A later put for the same key replaces the
    * earlier one.
    */
   public static Hashtable keyCodeMap = new Hashtable();

   /**
    * Only the keys of this table are consulted, as a set of allowed character codes.
    */
   public static Hashtable allowedChars = new Hashtable();

   /**
    * Needs at least ten entries. Indices 0 to 4 map to 15 to 19, 5 to 8 map to -1 to -4, and 9
    * maps to 20. If two entries hold the same code, the later index wins.
    */
   public static void initKeyCodes(short[] keyCodes) {
      keyCodeMap.put((int)keyCodes[0], 15);
      keyCodeMap.put((int)keyCodes[1], 16);
      keyCodeMap.put((int)keyCodes[2], 17);
      keyCodeMap.put((int)keyCodes[3], 18);
      keyCodeMap.put((int)keyCodes[4], 19);
      keyCodeMap.put((int)keyCodes[5], -1);
      keyCodeMap.put((int)keyCodes[6], -2);
      keyCodeMap.put((int)keyCodes[7], -3);
      keyCodeMap.put((int)keyCodes[8], -4);
      keyCodeMap.put((int)keyCodes[9], 20);
   }

   /**
    * Unmapped keys give Integer.MIN_VALUE rather than null, so callers always get an int;
    * Keys.SPACE, for example, gives 32.
    */
   public final int mapKey(int keyCode) {
      Integer keyCodeInt = (Integer)keyCodeMap.get(keyCode);
      return keyCodeInt == null ? Integer.MIN_VALUE : keyCodeInt.intValue();
   }

   @Override
   public boolean keyDown(int keyCode) {
      // BACK off Android and DEL are refused here without dispatch, but DEL still reaches keyUp,
      // where it maps to 8.
      if(keyCode == Keys.BACK && Gdx.app.getType() != ApplicationType.Android || keyCode == Keys.DEL) {
         return false;
      }

      // After cycling focus, TAB still falls through to the common dispatch below, so the newly
      // focused field receives the mapped TAB code.
      if(keyCode == Keys.TAB) {
         if(PixmapHelper.screen != null) {
            PixmapHelper.screen.refreshLayout();
         }

         SchedulerBase scheduler = GameDataManager.getInstance().gameContext.scheduler;
         if(scheduler != null) {
            Vector vector = new Vector();
            TextField prevFocus = null;

            // Text fields are gathered in item order; if several are focused, the last one becomes
            // prevFocus.
            for(int count = 0; count < scheduler.items.size(); ++count) {
               Component2 component = (Component2) scheduler.items.elementAt(count);
               if(component instanceof TextField) {
                  TextField textField = (TextField)component;
                  vector.add(textField);
                  if(textField.focused) {
                     prevFocus = textField;
                  }
               }
            }

            // Move the focus to the next text field, wrapping around
            if(vector.size() > 1) {
               // Runs only with two or more fields. With three fields and focus on index 2, index
               // becomes 3 and wraps to 0; with no focus, the first field is chosen.
               int index = 0;
               if(prevFocus != null) {
                  prevFocus.focused = false;
                  index = vector.indexOf(prevFocus) + 1;
                  if(index >= vector.size()) {
                     index = 0;
                  }
               }

               ((TextField)vector.get(index)).focused = true;
               ((TextField)vector.get(index)).onChildEvent(new Event(-1001, 0, 0, 0, 0, new ScrollBar((byte)0, 0, 0, 0, 0, 0, 0), scheduler), 0, 0);
            }
         }
      } else if(keyCode != Keys.ENTER) {
         // BACK only reaches here on Android. The open scheduler.current is closed first; later
         // branches act only when nothing is open, and each returns true so the key is not
         // dispatched.
         if(keyCode == Keys.BACK || keyCode == 131) {
            SchedulerBase scheduler = GameDataManager.getInstance().gameContext.scheduler;
            if(scheduler != null) {
               if(scheduler.current != null) {
                  scheduler.unregister(scheduler.current);
                  return true;
               }

               // StageScreen is tested before BaseWidget, and only it also stops all audio. Any
               // other empty scheduler falls through to the common dispatch.
               if(scheduler.items.size() == 0) {
                  if(scheduler instanceof StageScreen) {
                     ((StageScreen)scheduler).refreshLayout();
                     AudioHub.getInstance().stopAll();
                     return true;
                  }

                  if(scheduler instanceof BaseWidget) {
                     ((BaseWidget)scheduler).refreshLayout();
                     return true;
                  }
               } else {
                  BaseWidget widget;
                  // MessagePanel is tested before BaseScreen2; any other scheduler with items
                  // defers to gameContext.handleBack.
                  if(scheduler instanceof MessagePanel) {
                     widget = (MessagePanel)scheduler;
                  } else {
                     if(!(scheduler instanceof BaseScreen2)) {
                        GameDataManager.getInstance().gameContext.handleBack();
                        return true;
                     }

                     widget = (BaseScreen2)scheduler;
                  }

                  widget.refreshLayout();
                  return true;
               }
            }
         }
      } else {
         // ENTER path: the PixmapHelper screen is refreshed before the scheduler is examined.
         if(PixmapHelper.screen != null) {
            PixmapHelper.screen.refreshLayout();
         }

         SchedulerBase scheduler = GameDataManager.getInstance().gameContext.scheduler;
         if(scheduler != null) {
            if(!(scheduler instanceof ViewPanel) && !(scheduler instanceof GameSession)) {
               if(scheduler instanceof AccountScreen) {
                  AccountScreen accountScreen = (AccountScreen)scheduler;
                  // Enter submits only when both fields hold text; otherwise focus moves to an
                  // empty field, name first. With name focused and password empty, focus moves to
                  // password; with name unfocused and empty, focus returns to name.
                  if(accountScreen.nameField.focused) {
                     if(accountScreen.passwordField.text.length() > 0) {
                        if(accountScreen.nameField.text.length() == 0) {
                           accountScreen.nameField.focused = true;
                           accountScreen.passwordField.focused = false;
                        } else {
                           accountScreen.startBackgroundTask();
                        }
                     } else {
                        accountScreen.nameField.focused = false;
                        accountScreen.passwordField.focused = true;
                     }
                  } else if(accountScreen.nameField.text.length() > 0) {
                     if(accountScreen.passwordField.text.length() == 0) {
                        accountScreen.nameField.focused = false;
                        accountScreen.passwordField.focused = true;
                     } else {
                        accountScreen.startBackgroundTask();
                     }
                  } else {
                     accountScreen.nameField.focused = true;
                     accountScreen.passwordField.focused = false;
                  }
               } else if(scheduler instanceof MessagePanel) {
                  // Command -128 is sent only when the panel has an image; otherwise Enter goes on
                  // to the common dispatch.
                  MessagePanel messagePanel = (MessagePanel)scheduler;
                  if(messagePanel.image != null) {
                     messagePanel.sendCommand((byte)-128);
                  }
               } else if(scheduler instanceof CharacterSelectScreen) {
                  ((CharacterSelectScreen)scheduler).submitName();
               }
            } else {
               // ViewPanel or GameSession: on desktop each text field loses focus, and the one
               // held by cursorTracker moves to (-200, -200) and is marked released.
               Component2 component;
               for(int i = 0; i < scheduler.items.size(); ++i) {
                  component = (Component2) scheduler.items.elementAt(i);
                  if(component instanceof TextField) {
                     TextField textField = (TextField)component;
                     if(Gdx.app.getType() == ApplicationType.Desktop) {
                        textField.focused = false;
                        if(GameSession.getInstance().cursorTracker != null && GameSession.getInstance().cursorTracker.equals(textField)) {
                           textField.setPosition(-200, -200);
                           textField.released = true;
                        }
                     }

                     // The first dirty field is handed to the session, every gameContext item is
                     // unfocused, and the key is consumed; with no dirty field, Enter goes on to
                     // the common dispatch.
                     if(textField.dirty) {
                        GameSession.getInstance().handleCommandInput(textField);

                        for(int index = 0; index < GameDataManager.getInstance().gameContext.items.size(); ++index) {
                           ((Component2) GameDataManager.getInstance().gameContext.items.elementAt(index)).focused = false;
                        }

                        return true;
                     }
                  }
               }
            }
         }
      }

      // Reached by TAB, by BACK or ENTER when no branch above returned, and by every other key.
      GameInputTarget target = (GameInputTarget)this.screen;
      // Unmapped keys are still dispatched, as Integer.MIN_VALUE.
      int mappedKey = this.mapKey(keyCode);

      try {
         GameInputTarget.lastInputTime = System.currentTimeMillis();
         if(GameDataManager.getInstance().gameContext != null) {
            GameContext context = GameDataManager.getInstance().gameContext;
            SchedulerBase scheduler = context.scheduler;
            boolean handled = false;

            // A focused text field takes the key before the scheduler does
            try {
               // The first focused TextField in item order gets the key. An exception from one
               // item moves on to the next; one from the loop itself leaves handled false.
               for(int i = 0; i < scheduler.items.size(); ++i) {
                  try {
                     Component2 component = (Component2) scheduler.items.elementAt(i);
                     if(component.focused && component instanceof TextField) {
                        component.keyListener.onKeyDown(mappedKey);
                        handled = true;
                        break;
                     }
                  } catch (Exception e) {
                     ;
                  }
               }
            } catch (Exception e) {
               ;
            }

            // If the scheduler is null this throws as well, and the outer catch drops the key,
            // which still returns true.
            if(!handled) {
               context.scheduler.keyListener.onKeyDown(mappedKey);
            }
         }
      } catch (Exception e) {
      }

      return true;
   }

   @Override
   public boolean keyTyped(char key) {
      // Character codes missing from allowedChars are ignored. The method returns false either
      // way.
      if(allowedChars.get((int)key) != null) {
         GameInputTarget target = (GameInputTarget)this.screen;

         try {
            GameInputTarget.lastInputTime = System.currentTimeMillis();
            if(GameDataManager.getInstance().gameContext != null) {
               GameDataManager.getInstance().gameContext.typeCharacter(key);
            }
         } catch (Exception e) {
         }
      }

      return false;
   }

   /**
    * Same lookup as keyDown, with onKeyUp and no special keys; it always returns false.
    */
   @Override
   public boolean keyUp(int keyCode) {
      GameInputTarget target = (GameInputTarget)this.screen;
      int mappedKey = this.mapKey(keyCode);

      try {
         GameInputTarget.lastInputTime = System.currentTimeMillis();
         if(GameDataManager.getInstance().gameContext != null) {
            GameContext context = GameDataManager.getInstance().gameContext;
            SchedulerBase scheduler = context.scheduler;
            boolean handled = false;

            try {
               for(int i = 0; i < scheduler.items.size(); ++i) {
                  try {
                     Component2 component = (Component2) scheduler.items.elementAt(i);
                     if(component.focused && component instanceof TextField) {
                        component.keyListener.onKeyUp(mappedKey);
                        handled = true;
                        break;
                     }
                  } catch (Exception e) {
                     ;
                  }
               }
            } catch (Exception e) {
               ;
            }

            if(!handled) {
               context.scheduler.keyListener.onKeyUp(mappedKey);
            }
         }
      } catch (Exception e) {
      }

      return false;
   }

   @Override
   public boolean mouseMoved(int screenX, int screenY) {
      return false;
   }

   @Override
   public boolean scrolled(float amountX, float amountY) {
      return false;
   }

   /** A touch the system cancels ends like a lift of the finger. */
   @Override
   public boolean touchCancelled(int x, int y, int pointer, int button) {
      return this.touchUp(x, y, pointer, button);
   }

   @Override
   public boolean touchDown(int x, int y, int pointer, int button) {
      // Any new touch takes over activePointer, so a second finger redirects later drags and
      // lifts.
      this.activePointer = pointer;
      if(GameDataManager.getInstance().cursor != null && GameDataManager.getInstance().cursor.visible) {
         Cursor2 cursor = GameDataManager.getInstance().cursor;
         int ptrX = cursor.x;
         int ptrY = cursor.y;
         // The hide box starts 10 game units above and left of the cursor position.
         int targetX = ptrX - 10;
         int targetY = ptrY - 10;
         // The touch is converted to game units plus 25. For example, x 100 with scaleFactor 2 gives
         // 75. A touch inside the box around the cursor hides it.
         if(MiscUtils.rectContains(targetX, targetY, ptrX + 70, ptrY + 70, x / GameDataManager.getInstance().scaleFactor + 25, y / GameDataManager.getInstance().scaleFactor + 25)) {
            cursor.visible = false;
         }
      }

      TextureRegistry currentScreen = this.screen;
      // This division is outside the try, so scaleFactor must be nonzero. Example: x 300, offsetX
      // 20 and scaleFactor 2 give 160. Vertical input is never offset.
      int mappedX = (x + this.offsetX) / GameDataManager.getInstance().scaleFactor;
      int mappedY = (y + 0) / GameDataManager.getInstance().scaleFactor;
      GameInputTarget target = (GameInputTarget)currentScreen;

      try {
         GameInputTarget.lastInputTime = System.currentTimeMillis();
         // A touch still marked dragging is released at its last stored position before the new
         // one is recorded.
         if(target.dragging) {
            target.release(target.position.x, target.position.y);
         }

         target.dragging = true;
         target.position.set(mappedX, mappedY);
         // The target's position is stored before the context hears of the touch.
         if(GameDataManager.getInstance().gameContext != null) {
            GameDataManager.getInstance().gameContext.onTouchDown(mappedX, mappedY);
         }
      } catch (Exception e) {
      }

      return true;
   }

   @Override
   public boolean touchDragged(int x, int y, int pointer) {
      if(this.activePointer != pointer) {
         return false;
      } else {
         GameInputTarget target = (GameInputTarget)this.screen;
         // Same mapping as touchDown; integer division truncates, so x 101 with offsetX 0 and
         // scaleFactor 2 gives 50.
         int mappedX = (x + this.offsetX) / GameDataManager.getInstance().scaleFactor;
         int mappedY = (y + 0) / GameDataManager.getInstance().scaleFactor;

         try {
            // Drags notify the context only and leave target.position unchanged.
            GameInputTarget.lastInputTime = System.currentTimeMillis();
            if(GameDataManager.getInstance().gameContext != null) {
               GameDataManager.getInstance().gameContext.onTouchDrag(mappedX, mappedY);
            }
         } catch (Exception e) {
         }

         return true;
      }
   }

   @Override
   public boolean touchUp(int x, int y, int pointer, int button) {
      // Here release runs outside any try, so an exception from it, or a zero scaleFactor,
      // propagates to the caller.
      if(this.activePointer != pointer) {
         return false;
      } else {
         ((GameInputTarget) this.screen).release((x + this.offsetX) / GameDataManager.getInstance().scaleFactor, (y + 0) / GameDataManager.getInstance().scaleFactor);
         return true;
      }
   }

   public InputHandler(TextureRegistry screen, int offsetX, int offsetY) {
      this.screen = screen;
      this.offsetX = offsetX;
      // Makes Android deliver BACK to keyDown instead of handling it itself.
      Gdx.input.setCatchBackKey(true);
   }

   static {
      // Runs on class load. Fixed entries go in first, so a Prefs code equal to TAB, ENTER, DEL,
      // SPACE, 3 or 132 replaces that mapping.
      keyCodeMap.put(Keys.TAB, -15);
      keyCodeMap.put(Keys.ENTER, -16);
      keyCodeMap.put(Keys.DEL, 8);
      keyCodeMap.put(Keys.SPACE, 32);
      keyCodeMap.put(3, 3);
      keyCodeMap.put(132, 132);
      initKeyCodes(Prefs.loadKeyCodes());
      // Control codes 8 (backspace), 22 and 127 (delete) are allowed beside the printable set.
      allowedChars.put(8, 8);
      allowedChars.put(22, 22);
      allowedChars.put(127, 127);
      // Characters accepted by keyTyped
      String chars = " 0123456789+-*='\"\\/_?.," + "\u02cb\u02ca~\u02c0" + ":;|<>[]{}!@#$%^&*()" + "a\u00e1\u00e0\u1ea3\u00e3\u1ea1\u00e2\u1ea5\u1ea7\u1ea9\u1eab\u1ead\u0103\u1eaf\u1eb1\u1eb3\u1eb5\u1eb7" + "bc" + "d\u0111" + "e\u00e9\u00e8\u1ebb\u1ebd\u1eb9\u00ea\u1ebf\u1ec1\u1ec3\u1ec5\u1ec7" + "fgh" + "i\u00ed\u00ec\u1ec9\u0129\u1ecb" + "jklmn" + "o\u00f3\u00f2\u1ecf\u00f5\u1ecd\u00f4\u1ed1\u1ed3\u1ed5\u1ed7\u1ed9\u01a1\u1edb\u1edd\u1edf\u1ee1\u1ee3" + "p" + "qrst" + "u\u00fa\u00f9\u1ee7\u0169\u1ee5\u01b0\u1ee9\u1eeb\u1eed\u1eef\u1ef1" + "vx" + "y\u00fd\u1ef3\u1ef7\u1ef9\u1ef5" + "zw" + "A\u00c1\u00c0\u1ea2\u00c3\u1ea0\u00c2\u1ea4\u1ea6\u1ea8\u1eaa\u1eac\u0102\u1eae\u1eb0\u1eb2\u1eb4\u1eb6" + "BC" + "D\u0110" + "E\u00c9\u00c8\u1eba\u1ebc\u1eb8\u00ca\u1ebe\u1ec0\u1ec2\u1ec4\u1ec6" + "FGH" + "I\u00cd\u00cc\u1ec8\u0128\u1eca" + "JKLMN" + "O\u00d3\u00d2\u1ece\u00d5\u1ecc\u00d4\u1ed0\u1ed2\u1ed4\u1ed6\u1ed8\u01a0\u1eda\u1edc\u1ede\u1ee0\u1ee2" + "P" + "QRST" + "U\u00da\u00d9\u1ee6\u0168\u1ee4\u01af\u1ee8\u1eea\u1eec\u1eee\u1ef0" + "VX" + "Y\u00dd\u1ef2\u1ef6\u1ef8\u1ef4" + "Z" + "W";

      // Each of the first 232 characters of chars maps to itself; characters beyond them are not
      // allowed.
      for(int i = 0; i < 232; ++i) {
         char chr = chars.charAt(i);
         allowedChars.put((int)chr, (int)chr);
      }

   }
}
