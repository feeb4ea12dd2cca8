/*
 * Writes the world's animations, props, quests and NPCs to four comma-separated text files, one
 * line per component, and collision blocks to a fifth. Loading rebuilds each component from its x,
 * y and type or minigame string. Saving goes through Gdx.files.local, while loading uses
 * Gdx.files.internal with the same relative path. Each file is parsed in its own try block, so a
 * missing or malformed file only stops that kind of component and keeps the lines already parsed.
 */
package de.fennotro.medien.collegesaga;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * FileManager
 *
 * This class saves and loads the files used for the game:
 *
 * animations
 * props
 * quests
 * npcs
 *
 * files connected to the level-editor
 *
 * blocks
 *
 * the files are plain comma separated text, one entry per line
 *
 */
public class FileManager {

	// save path
	private String path = "content/files/";
	// "insert" game to "read" assets
	private final GameRefactored game;

	/**
	 * Manager of the files and storage of whole world
	 *
	 * @param game
	 */
	public FileManager(GameRefactored game) {
		this.game = game;
	}

	/**
	 * Saving the Lists of WorldCompenents to the Files
	 *
	 * @param list The World
	 */
	public void saveWorldcomponets(TreeSet<WorldComponent> list) {
		try {
			String animationscontent = "";
			String propsscontent = "";
			String questscontent = "";
			String npcscontent = "";
			// A component that matches several instanceof checks is written to several files. An
			// NPC saves its integer root position rather than its current x and y.
			for (WorldComponent wc : list) {
				if (wc instanceof Animation) {
					animationscontent += wc.getX() + "," + wc.getY() + "," + ((Animation) wc).type + "\n";
				}
				if (wc instanceof Prop) {
					propsscontent += wc.getX() + "," + wc.getY() + "," + ((Prop) wc).type + "\n";
				}
				if (wc instanceof Quest) {
					questscontent += wc.getX() + "," + wc.getY() + "," + ((Quest) wc).getMinigameAsString() + "\n";
				}
				if (wc instanceof NPC) {
					npcscontent += ((NPC) wc).rootX + "," + ((NPC) wc).rootY + "," + ((NPC) wc).type + "\n";
				}
			}

			System.out.println(animationscontent);
			System.out.println(propsscontent);
			System.out.println(questscontent);
			System.out.println(npcscontent);

			FileHandle animationfile = Gdx.files.local(path + "animations.txt");
			FileHandle propfile = Gdx.files.local(path + "props.txt");
			FileHandle questfile = Gdx.files.local(path + "quests.txt");
			FileHandle npcfile = Gdx.files.local(path + "npc.txt");

			// Passing false to writeString replaces each file's earlier content, so an empty list
			// leaves an empty file.
			animationfile.writeString(animationscontent, false);
			Gdx.app.debug("DEBUG", "Saving Animations DONE");

			propfile.writeString(propsscontent, false);
			Gdx.app.debug("DEBUG", "Saving Props DONE");

			questfile.writeString(questscontent, false);
			Gdx.app.debug("DEBUG", "Saving Quests DONE");

			npcfile.writeString(npcscontent, false);
			Gdx.app.debug("DEBUG", "Saving NPCs DONE");

		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Saving WorldComponents DONE");
	}

	/**
	 * Loads animations, props, quests and NPCs from their files
	 *
	 * @return all loaded world components
	 */
	public ArrayList<WorldComponent> loadWorldComponents() {
		ArrayList<WorldComponent> loadedWC = new ArrayList<>();
		try {
			FileHandle file = Gdx.files.internal(path + "animations.txt");
			// The regex accepts both \n and \r\n line ends, and split drops the trailing empty
			// entry left by the final newline. An empty file still splits into one empty string,
			// and Float.valueOf("") then throws, so that file adds nothing.
			String[] lines = file.readString().split("\\r?\\n");
			for (int i = 0; i < lines.length; i++) {
				// A line such as "32.0,64.0,tree" gives x 32, y 64 and type "tree". A type that
				// contains a comma would be cut at the first comma.
				String[] attributes = lines[i].split(",");
				loadedWC.add(new Animation(Float.valueOf(attributes[0].trim()), Float.valueOf(attributes[1].trim()),
						attributes[2].trim(), game));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gdx.app.debug("DEBUG", "Loading Animations DONE");

		try {
			FileHandle file = Gdx.files.internal(path + "props.txt");
			String[] lines = file.readString().split("\\r?\\n");
			for (int i = 0; i < lines.length; i++) {
				String[] attributes = lines[i].split(",");
				loadedWC.add(new Prop(Float.valueOf(attributes[0].trim()), Float.valueOf(attributes[1].trim()),
						attributes[2].trim(), game));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gdx.app.debug("DEBUG", "Loading Props DONE");

		try {
			FileHandle file = Gdx.files.internal(path + "quests.txt");
			String[] lines = file.readString().split("\\r?\\n");
			for (int i = 0; i < lines.length; i++) {
				String[] attributes = lines[i].split(",");
				// For quests, the third field is the minigame string written by
				// getMinigameAsString.
				loadedWC.add(new Quest(Float.valueOf(attributes[0].trim()), Float.valueOf(attributes[1].trim()),
						attributes[2].trim(), game));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gdx.app.debug("DEBUG", "Loading Quests DONE");

		try {
			FileHandle file = Gdx.files.internal(path + "npc.txt");
			String[] lines = file.readString().split("\\r?\\n");
			for (int i = 0; i < lines.length; i++) {
				String[] attributes = lines[i].split(",");
				loadedWC.add(new NPC(Float.valueOf(attributes[0].trim()), Float.valueOf(attributes[1].trim()),
						attributes[2].trim(), game));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gdx.app.debug("DEBUG", "Loading NPCs DONE");

		return loadedWC;
	}

	/**
	 *
	 * @param list Collision block
	 */
	public void saveBlocks(ArrayList<Block> list) {
		String blockscontent = "";
		for (int i = 0; i < list.size(); i++) {
			// A 32 by 16 block at the origin is written as "0.0,0.0,32.0,16.0".
			blockscontent += list.get(i).getX() + "," + list.get(i).getY() + "," + list.get(i).getWidth() + ","
					+ list.get(i).getHeight() + "\n";
		}
		// This write has no try block, so a failure propagates to the caller.
		Gdx.files.local(path + "blocks.txt").writeString(blockscontent, false);
		Gdx.app.debug("DEBUG", "Saving Blocks DONE");
	}

	/**
	 * Loads the collision blocks from the blocks file
	 *
	 * @return the loaded blocks
	 */
	public ArrayList<Block> loadBlocksforGrid() {
		ArrayList<Block> blocks = new ArrayList<>();
		try {
			FileHandle file = Gdx.files.internal(path + "blocks.txt");
			String[] lines = file.readString().split("\\r?\\n");
			for (int i = 0; i < lines.length; i++) {
				// A line with fewer than four fields throws here, which ends loading but keeps the
				// blocks added before it.
				String[] attributes = lines[i].split(",");
				blocks.add(new Block(Float.valueOf(attributes[0].trim()), Float.valueOf(attributes[1].trim()),
						Float.valueOf(attributes[2].trim()), Float.valueOf(attributes[3].trim())));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Gdx.app.debug("DEBUG", "Loading Blocks for Grid DONE");
		return blocks;
	}
}
