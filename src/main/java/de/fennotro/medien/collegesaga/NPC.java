package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.Random;

/**
 * This class generates the NPC for the game
 *
 */
public class NPC extends Player {

        private static final Random RANDOM = new Random();

        private static final String[] DIALOGS = new String[] { "Hi what's\ngoing on?", "I like you.", "Studing is hard...",
                        "I have fun.", "Sorry, I'm busy.", "...?  ", "hm... ", "Hi   ", "Please move on\nyou're scaring me",
                        "Stop hugging me", "Nice weather.", "There are 10 types of people\nthose who understand Binary ...",
                        "Damn i failed", "Have you seen\nProf Doe?", "I hate Math!", "Have you ever\ntraced a ray?", "Free shavers!!!",
                        "I should start learning", "Have you tried turning it\nturning it Off and On again?", "I can't see my face" };

        private String currentDialog;

        private Timer newDestinationTimer = new Timer(); // delay between new destinations

        private ArrayList<Block> collisionrects = new ArrayList<Block>(); // new ArrayList with Blocks

        // public so the FileManager can read them
        public int rootX;
        public int rootY;

        /**
         * Constructor of NPC
         * 
         * @param _x
         * @param _y
         * @param _type
         * @param game
         */
        NPC(float _x, float _y, String _type, GameRefactored game) {
                super(_x, _y, _type, game);

                // The root is truncated to whole units. It is the anchor for random walks and the
                // position that gets saved.
                rootX = (int) _x;
                rootY = (int) _y;

                setPosition(rootX, rootY);

                // Starting as arrived lets the first AI update pick a destination at once.
                destReached = true;
        }

        /**
         * Constructor NPC
         * @param _type
         * @param game
         */
        public NPC(String _type, GameRefactored game) {
                this(0, 0, _type, game);
        }

        /**
         * Generates the NewRandomDestination for the NPC
         */
        private void newRandomDestination() {
                if (newDestinationTimer.done()) {
                        // Targets stay within a box from the root up to 199 further in x and 99 in
                        // y, so NPCs never wander to negative offsets.
                        Vector2 newDest = new Vector2(rootX + RANDOM.nextInt(200), rootY + RANDOM.nextInt(100));

                        // checks for every Block in Block r (CollisionList block) if the boundingrect
                        // contains the NewDestination
                        boolean noIntersection = true;
                        for (Block r : collisionrects) {
                                // Only the target point is tested against blocks, not the path to
                                // it.
                                if (r.getBoundingRectangle().contains(newDest)) {
                                        noIntersection = false;
                                }
                        }

                        // A rejected target leaves the timer done, so another one is tried on the
                        // next call.
                        if (noIntersection) {
                                setNav(newDest);
                                // Waits 2000 to 2999 before the next destination is chosen.
                                newDestinationTimer.wait(new Random().nextInt(1000) + 2000);
                        }
                }
        }

        /**
         * "get" method for the dialog random (the current dialog for the called
         * NPC (2D)
         * @return
         */
        public String getRandomDialog() {
                if (type.equals("duck")) {
                        currentDialog = "Quak...";
                } else {
                        int index = RANDOM.nextInt(DIALOGS.length);
                        currentDialog = DIALOGS[index];
                }
                return currentDialog;
        }

        /**
         * stores the collision blocks and picks a new random destination
         * @param _rects
         */
        @Override
        public void doAIstuff(ArrayList<Block> _rects) {
                // Keeps a reference to the caller's list, not a copy.
                collisionrects = _rects;
                newRandomDestination();
        }

        /**
         * "get" for the current dialog
         * @return
         */
        public String getDialog() {
                return currentDialog;
        }

        /**
         * Sets the value of the root 
         * @param _rx
         * @param _ry
         */
        public void setRoot(float _rx, float _ry) {
                rootX = (int) _rx;
                rootY = (int) _ry;
        }

        @Override
        public NPC createWorldComponent() {
                // Returns a blank NPC with no game and an empty type, not a copy of this one.
                return new NPC("", null);
        }
}
