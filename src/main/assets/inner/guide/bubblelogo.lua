-- The launcher screen: a round "bubble" clock face with its hour, minute and second hands at the
-- current time, drawn by a LuaDrawable and redrawn by a TimeTicker every second.
local LuaDrawable = luajava.bindClass("com.mirono.LuaDrawable")
local TimeTicker = luajava.bindClass("com.mirono.TimeTicker")
local View = luajava.bindClass("android.view.View")
local Color = luajava.bindClass("android.graphics.Color")
local Style = luajava.bindClass("android.graphics.Paint$Style")
local Cap = luajava.bindClass("android.graphics.Paint$Cap")

local BUBBLE = Color:parseColor("#1E88E5")
-- Not pure white: LuaJ would pass -1 to Paint's setColor(long) rather than setColor(int).
local HANDS = Color:parseColor("#FAFAFA")
local SECONDS = Color:parseColor("#E53935")

-- A hand from the centre, turned by the given part of a whole turn.
local function hand(canvas, paint, cx, cy, length, turn, width, color)
  local angle = turn * 2 * math.pi
  paint:setColor(color)
  paint:setStrokeWidth(width)
  canvas:drawLine(cx, cy, cx + length * math.sin(angle), cy - length * math.cos(angle), paint)
end

local face = LuaDrawable.new(function(canvas, paint, drawable)
  local bounds = drawable:getBounds()
  local cx, cy = bounds:centerX(), bounds:centerY()
  local r = math.min(bounds:width(), bounds:height()) * 0.4
  local t = os.date("*t")
  paint:setAntiAlias(true)
  paint:setStyle(Style.FILL)
  paint:setColor(BUBBLE)
  canvas:drawCircle(cx, cy, r, paint)
  paint:setStrokeCap(Cap.ROUND)
  hand(canvas, paint, cx, cy, r * 0.5, (t.hour % 12 + t.min / 60) / 12, r * 0.08, HANDS)
  hand(canvas, paint, cx, cy, r * 0.75, (t.min + t.sec / 60) / 60, r * 0.05, HANDS)
  hand(canvas, paint, cx, cy, r * 0.85, t.sec / 60, r * 0.02, SECONDS)
end)

local view = View.new(activity)
view:setBackground(face)
activity:setContentView(view)

local ticker = TimeTicker.new(function() view:invalidate() end, 1000)
ticker:start()
