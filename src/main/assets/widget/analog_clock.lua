-- The analog clock widget: a dial, dark or light by its settings, with the hour and minute hands
-- at the current time in the chosen hand colour. Returns the Bitmap.
local Bitmap = luajava.bindClass("android.graphics.Bitmap")
local Config = luajava.bindClass("android.graphics.Bitmap$Config")
local Canvas = luajava.bindClass("android.graphics.Canvas")
local Paint = luajava.bindClass("android.graphics.Paint")
local Color = luajava.bindClass("android.graphics.Color")
local Style = luajava.bindClass("android.graphics.Paint$Style")
local Cap = luajava.bindClass("android.graphics.Paint$Cap")

local prefs = context:getSharedPreferences("widget_settings", 0)
local dark = prefs:getBoolean("dark", false)
local handColor = Color:HSVToColor({prefs:getInt("hue", 0), 1, 0.9})

local size = 300
local c, r = size / 2, size * 0.45
local bitmap = Bitmap:createBitmap(size, size, Config.ARGB_8888)
local canvas = Canvas.new(bitmap)
local paint = Paint.new(Paint.ANTI_ALIAS_FLAG)

paint:setColor(dark and Color:parseColor("#212121") or Color:parseColor("#FAFAFA"))
canvas:drawCircle(c, c, r, paint)
paint:setStyle(Style.STROKE)
paint:setStrokeWidth(6)
paint:setColor(Color:parseColor("#9E9E9E"))
canvas:drawCircle(c, c, r, paint)

local function hand(length, turn, width)
  local angle = turn * 2 * math.pi
  paint:setStrokeWidth(width)
  canvas:drawLine(c, c, c + length * math.sin(angle), c - length * math.cos(angle), paint)
end

local t = os.date("*t")
paint:setColor(handColor)
paint:setStrokeCap(Cap.ROUND)
hand(r * 0.5, (t.hour % 12 + t.min / 60) / 12, 14)
hand(r * 0.8, t.min / 60, 8)
return bitmap
